/*
 * Adapts Window.scanE命令() into a (Window) -> Unit function value, forwarding each call.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanE命令Scanner194 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanE命令()
    }
}
