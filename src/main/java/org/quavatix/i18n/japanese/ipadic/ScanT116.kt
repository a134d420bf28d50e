/*
 * Singleton function object that forwards its Window argument to scanT.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanT116 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanT()
    }
}
