/*
 * Each invocation calls scanE命令() on the supplied Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal class ScanE命令Scanner195 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.scanE命令()
    }
}
