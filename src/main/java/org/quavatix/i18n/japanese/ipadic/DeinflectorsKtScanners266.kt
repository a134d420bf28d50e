/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanA, the same as
 * DeinflectorsKtScanners259.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners266 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanA() } }
