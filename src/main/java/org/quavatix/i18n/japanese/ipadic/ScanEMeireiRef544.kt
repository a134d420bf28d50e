/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanE命令 on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanEMeireiRef544 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanE命令()
    }
}
