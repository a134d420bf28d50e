/*
 * Wraps Window.scanA as a file-private callable that returns nothing beyond Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanAScanner92 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanA()
    }
}
