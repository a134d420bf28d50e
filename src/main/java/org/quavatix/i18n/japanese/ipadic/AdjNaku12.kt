/*
 * Singleton function object that forwards its Window argument to adjNaku.
 */
package org.quavatix.i18n.japanese.ipadic

@Suppress("LocalVariableName")
private object AdjNaku12 : (Window) -> Unit {
    override fun invoke(__window: Window) {
        __window.adjNaku()
    }
}
