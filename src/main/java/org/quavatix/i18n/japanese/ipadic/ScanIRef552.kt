/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanI on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanIRef552 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanI()
    }
}
