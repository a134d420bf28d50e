/*
 * Singleton function object that forwards its Window argument to scanI.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanI118 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanI()
    }
}
