/*
 * Exposes Window.scanO() as a stateless (Window) -> Unit function with no extra logic.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanOScanner202 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanO()
    }
}
