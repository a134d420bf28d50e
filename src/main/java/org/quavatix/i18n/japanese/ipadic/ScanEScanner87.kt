/*
 * Exposes Window.scanE as a file-private Function1 that takes a Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanEScanner87 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanE()
    }
}
