/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanU on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanURef56 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanU()
    }
}
