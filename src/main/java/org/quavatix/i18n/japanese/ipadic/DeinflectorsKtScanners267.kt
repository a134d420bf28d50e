/*
 * A stateless singleton usable as a (Window) -> Unit that just calls scanI命令 on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsKtScanners267 : (Window) -> Unit { override fun invoke(p1: Window) { p1.scanI命令() } }
