/*
 * Wraps Window.scanE as a (Window) -> Unit function object that is private to this file.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanEScanner84 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanE()
    }
}
