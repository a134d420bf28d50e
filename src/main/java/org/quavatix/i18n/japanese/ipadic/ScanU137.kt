/*
 * Holds an unbound Window::scanU reference typed as a Window-to-Unit function.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanU137: (Window) -> Unit = Window::scanU
