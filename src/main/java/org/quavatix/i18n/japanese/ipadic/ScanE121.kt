/*
 * Singleton function object that forwards its Window argument to scanE.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanE121 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanE()
    }
}
