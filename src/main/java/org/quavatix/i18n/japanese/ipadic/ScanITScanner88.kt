/*
 * Forwards the given Window to its scanIT method through a file-private Function1 implementation.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanITScanner88 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanIT()
    }
}
