/*
 * Wraps Window.adjNAI() as a (Window) -> Unit function, forwarding each invocation unchanged.
 */
package org.quavatix.i18n.japanese.ipadic

internal class AdjNAIScanner2 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.adjNAI()
    }
}
