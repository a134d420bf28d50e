/*
 * Wraps Window.scanI() as a (Window) -> Unit function, adding nothing else.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanIScanner198 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanI()
    }
}
