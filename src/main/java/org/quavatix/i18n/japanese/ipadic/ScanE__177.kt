/*
 * Singleton whose invoke, via interface delegation, runs scanE命令 on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE命令177: (Window) -> Unit by Window::scanE命令
