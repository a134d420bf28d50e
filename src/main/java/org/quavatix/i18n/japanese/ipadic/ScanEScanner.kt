/*
 * Scanner that runs scanE on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanEScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanE()
}
