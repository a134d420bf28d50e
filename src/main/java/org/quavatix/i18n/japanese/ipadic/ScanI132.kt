/*
 * Wraps Window::scanI so that passing a Window calls scanI on it.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanI132: (Window) -> Unit = Window::scanI
