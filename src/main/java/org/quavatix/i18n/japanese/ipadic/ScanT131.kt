/*
 * Stores Window::scanT as a function value, visible only inside this file.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanT131: (Window) -> Unit = Window::scanT
