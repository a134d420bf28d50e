/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to adjNakaro on the Window
 * it is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object AdjNakaroRef6 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.adjNakaro()
    }
}
