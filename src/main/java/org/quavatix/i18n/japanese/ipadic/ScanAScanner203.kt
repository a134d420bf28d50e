/*
 * Passes the given Window to scanA() only, so it can serve as a (Window) -> Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanAScanner203 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanA()
    }
}
