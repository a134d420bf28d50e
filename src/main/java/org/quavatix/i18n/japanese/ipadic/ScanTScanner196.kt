/*
 * Wraps Window.scanT() as a (Window) -> Unit function, forwarding each invocation unchanged.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanTScanner196 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanT()
    }
}
