/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanE命令, the same as
 * DeinflectorsKtScanners254.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners260 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanE命令() } }
