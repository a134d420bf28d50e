/*
 * Calls Window.scanA on its argument through a file-private Function1 and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanAScanner78 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanA()
    }
}
