/*
 * Exposes Window.scanE命令() as a stateless (Window) -> Unit function object.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanE命令Scanner204 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanE命令()
    }
}
