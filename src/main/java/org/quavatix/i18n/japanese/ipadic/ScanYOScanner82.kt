/*
 * Exposes Window.scanYO as a file-private function object that takes a Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanYOScanner82 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanYO()
    }
}
