/*
 * Function-typed singleton; calling it with a Window runs window.scanO().
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanO175: (Window) -> Unit by Window::scanO
