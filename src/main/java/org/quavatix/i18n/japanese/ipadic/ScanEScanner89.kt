/*
 * Calls Window.scanE on its argument through a file-private function object and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanEScanner89 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanE()
    }
}
