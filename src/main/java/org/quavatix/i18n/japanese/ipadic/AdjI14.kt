/*
 * Wraps Window::adjI as a function value, invoked with a Window receiver.
 */
package org.quavatix.i18n.japanese.ipadic

private val AdjI14: (Window) -> Unit = Window::adjI
