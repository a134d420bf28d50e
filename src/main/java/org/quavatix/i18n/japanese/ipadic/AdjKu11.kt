/*
 * Singleton function object that forwards its Window argument to adjKu.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object AdjKu11 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.adjKu()
    }
}
