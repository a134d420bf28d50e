/*
 * Wraps Window.scanU as a (Window) -> Unit function object that is private to this file.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanUScanner85 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanU()
    }
}
