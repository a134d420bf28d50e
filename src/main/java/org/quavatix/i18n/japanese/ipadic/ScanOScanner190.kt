/*
 * Adapts Window.scanO() into a (Window) -> Unit function value, returning nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanOScanner190 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanO()
    }
}
