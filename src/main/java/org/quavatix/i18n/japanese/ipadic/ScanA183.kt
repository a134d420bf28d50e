/*
 * Callable singleton that forwards invoke(window) to window.scanA() through interface delegation.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanA183: (Window) -> Unit by Window::scanA
