/*
 * Singleton function object that forwards its Window argument to scanE命令.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanE命令114 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanE命令()
    }
}
