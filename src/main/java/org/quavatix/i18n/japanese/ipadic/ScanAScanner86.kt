/*
 * Implements Function1 by forwarding the given Window to its scanA method and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

private class ScanAScanner86 : Function1<Window, Unit> {
    override fun invoke(sublice: Window) {
        sublice.scanA()
    }
}
