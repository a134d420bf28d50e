/*
 * Turns Window.scanA into a (Window) -> Unit object that can only be used inside this file.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanAScanner79 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanA()
    }
}
