/*
 * Exposes Window::scanE, within this file only, as a Window-to-Unit function.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanE135: (Window) -> Unit = Window::scanE
