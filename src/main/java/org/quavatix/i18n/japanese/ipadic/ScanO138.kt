/*
 * Holds Window::scanO as a file-private function value taking a Window.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanO138: (Window) -> Unit = Window::scanO
