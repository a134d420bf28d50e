/*
 * Stores Window::scanO as a callable invoked with one Window instance.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanO125: (Window) -> Unit = Window::scanO
