/*
 * Adapts Window.adjI() into a (Window) -> Unit function value, returning nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal class AdjIScanner19 : (Window) -> Unit {
    override fun invoke(win: Window) {
        win.adjI()
    }
}
