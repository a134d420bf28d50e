/*
 * Forwards each call to Window.scanO(), so it can be passed as (Window) -> Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanOScanner191 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanO()
    }
}
