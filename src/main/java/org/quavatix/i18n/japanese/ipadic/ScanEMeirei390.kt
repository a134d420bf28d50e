/*
 * Exposes Window's scanE命令 member as an unbound (Window) -> Unit function value.
 */
package org.quavatix.i18n.japanese.ipadic

internal val scanE命令390: (Window) -> Unit get() = Window::scanE命令
