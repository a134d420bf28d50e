/*
 * Each invocation calls scanT() on the supplied Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanTScanner197 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanT()
    }
}
