/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanT on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners261 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanT() } }
