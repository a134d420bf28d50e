/*
 * Binds Window::scanE to a file-private value invoked per Window instance.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanE134: (Window) -> Unit = Window::scanE
