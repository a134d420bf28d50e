/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanE on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners256 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanE() } }
