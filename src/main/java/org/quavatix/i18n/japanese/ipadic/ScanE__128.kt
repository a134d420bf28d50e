/*
 * Stores a Window::scanE命令 reference; invoking it with a Window runs scanE命令 there.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanE命令128: (Window) -> Unit = Window::scanE命令
