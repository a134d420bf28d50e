/*
 * Singleton function object that forwards its Window argument to scanA.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanA112 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanA()
    }
}
