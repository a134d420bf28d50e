/*
 * Delegates its invoke to Window::scanD, so it behaves exactly like ScanD178.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanD185: (Window) -> Unit by Window::scanD
