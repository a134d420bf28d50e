/*
 * Scanner that runs scanYO on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanYOScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanYO()
}
