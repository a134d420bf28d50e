/*
 * Adapts Window.scanIT into a file-private function object of type (Window) -> Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanITScanner83 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanIT()
    }
}
