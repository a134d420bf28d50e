/*
 * Forwards invoke(window) to Window::scanO, identical in effect to ScanO175.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanO182: (Window) -> Unit by Window::scanO
