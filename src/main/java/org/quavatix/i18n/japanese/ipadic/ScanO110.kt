/*
 * Singleton function object that forwards its Window argument to scanO.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanO110 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanO()
    }
}
