/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanT on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanTRef550 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanT()
    }
}
