/*
 * Exposes Window.scanA() as a (Window) -> Unit function, adding no logic.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanAScanner192 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanA()
    }
}
