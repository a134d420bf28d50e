/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanO on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners258 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanO() } }
