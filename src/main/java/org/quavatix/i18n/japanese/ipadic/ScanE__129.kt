/*
 * Holds Window::scanE命令 as a function value, visible only inside this file.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanE命令129: (Window) -> Unit = Window::scanE命令
