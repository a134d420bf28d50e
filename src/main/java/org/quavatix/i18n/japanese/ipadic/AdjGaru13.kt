/*
 * Holds Window::adjGaru as a value; calling it runs adjGaru on the given Window.
 */
package org.quavatix.i18n.japanese.ipadic

private val AdjGaru13: (Window) -> Unit = Window::adjGaru
