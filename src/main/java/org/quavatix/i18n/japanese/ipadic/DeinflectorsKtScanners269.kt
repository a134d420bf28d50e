/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanIT, the same as
 * DeinflectorsKtScanners255.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners269 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanIT() } }
