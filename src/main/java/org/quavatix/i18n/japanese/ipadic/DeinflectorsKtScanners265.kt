/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanO, the same as
 * DeinflectorsKtScanners258.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners265 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanO() } }
