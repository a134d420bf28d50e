/*
 * Wraps Window.scanE() as a (Window) -> Unit function, with no state kept between calls.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanEScanner200 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanE()
    }
}
