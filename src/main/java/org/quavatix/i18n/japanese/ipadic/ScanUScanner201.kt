/*
 * Adapts Window.scanU() into a (Window) -> Unit function value, holding no state.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanUScanner201 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanU()
    }
}
