/*
 * Adapts Window.scanA into a file-private function object of type (Window) -> Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanAScanner77 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanA()
    }
}
