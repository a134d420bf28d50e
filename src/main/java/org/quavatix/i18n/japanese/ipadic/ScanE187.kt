/*
 * Same delegation target as ScanE173 and ScanE180: invoke calls window.scanE().
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE187: (Window) -> Unit by Window::scanE
