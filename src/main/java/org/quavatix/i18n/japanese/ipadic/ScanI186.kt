/*
 * Invoke is delegated to Window::scanI, so it matches ScanI179 exactly.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanI186: (Window) -> Unit by Window::scanI
