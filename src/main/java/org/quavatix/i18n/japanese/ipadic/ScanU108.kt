/*
 * Singleton function object that forwards its Window argument to scanU.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object ScanU108 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.scanU()
    }
}
