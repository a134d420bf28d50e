/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanA on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanARef58 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanA()
    }
}
