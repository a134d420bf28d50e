/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanU, the same as
 * DeinflectorsKtScanners257.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners264 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanU() } }
