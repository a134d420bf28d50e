/*
 * Delegates to Window::scanE命令, matching ScanE命令177; the call returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE命令184: (Window) -> Unit by Window::scanE命令
