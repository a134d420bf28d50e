/*
 * Keeps an unbound Window::scanI reference typed as a Window-to-Unit function.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanI133: (Window) -> Unit = Window::scanI
