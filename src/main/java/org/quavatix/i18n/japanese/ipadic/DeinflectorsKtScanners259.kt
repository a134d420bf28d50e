/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanA on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners259 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanA() } }
