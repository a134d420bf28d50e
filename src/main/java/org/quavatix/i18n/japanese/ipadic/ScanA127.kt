/*
 * Keeps Window::scanA as a callable taking one Window and returning Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private val ScanA127: (Window) -> Unit = Window::scanA
