/*
 * Exposes Window.scanO as a file-private Function1 that takes a Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanOScanner91 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanO()
    }
}
