/*
 * Keeps Window::scanT as an unbound reference applied to whichever Window is passed.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanT130: (Window) -> Unit = Window::scanT
