/*
 * Function-typed singleton; calling it with a Window runs that Window's scanE.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE173: (Window) -> Unit by Window::scanE
