/*
 * Binds Window::scanO to a private value; its single argument is the receiver.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanO124: (Window) -> Unit = Window::scanO
