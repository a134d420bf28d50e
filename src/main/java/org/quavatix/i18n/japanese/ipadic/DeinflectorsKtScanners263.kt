/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanE, the same as
 * DeinflectorsKtScanners256.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners263 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanE() } }
