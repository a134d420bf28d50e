/*
 * Invoking this (Window) -> Unit object just calls scanA() on the window passed in.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanAScanner193 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanA()
    }
}
