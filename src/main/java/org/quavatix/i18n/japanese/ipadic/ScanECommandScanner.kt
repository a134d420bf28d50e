/*
 * Scanner that runs scanE命令 on the given Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanECommandScanner : (Window) -> Unit {
    override fun invoke(p1: Window) = p1.scanE命令()
}
