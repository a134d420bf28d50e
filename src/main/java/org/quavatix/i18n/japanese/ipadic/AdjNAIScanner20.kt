/*
 * Forwards each call straight to Window.adjNAI(), exposing it as a (Window) -> Unit value.
 */
package org.quavatix.i18n.japanese.ipadic

internal class AdjNAIScanner20 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.adjNAI()
    }
}
