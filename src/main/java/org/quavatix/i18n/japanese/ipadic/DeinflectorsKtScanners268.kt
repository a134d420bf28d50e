/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanYO on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners268 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanYO() } }
