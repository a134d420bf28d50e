/*
 * Scanner that runs scanRO on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanROScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanRO()
}
