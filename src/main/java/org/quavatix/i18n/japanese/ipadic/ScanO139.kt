/*
 * Wraps Window::scanO; calling the value with a Window runs scanO on it.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanO139: (Window) -> Unit = Window::scanO
