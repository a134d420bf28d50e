/*
 * Forwards each call to Window::scanE; it has no state of its own.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE180: (Window) -> Unit by Window::scanE
