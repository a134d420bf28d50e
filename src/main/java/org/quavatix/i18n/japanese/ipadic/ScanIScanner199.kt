/*
 * Invoking this (Window) -> Unit object only calls scanI() on the given window.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanIScanner199 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanI()
    }
}
