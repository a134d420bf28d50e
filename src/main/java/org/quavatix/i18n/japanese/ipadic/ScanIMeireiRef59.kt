/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanI命令 on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanIMeireiRef59 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanI命令()
    }
}
