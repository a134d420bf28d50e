/*
 * Stores an unbound Window::scanA reference; the Window argument becomes its receiver.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanA126: (Window) -> Unit = Window::scanA
