/*
 * Fieldless singleton of type (Window) -> Unit that forwards each call to scanO on the Window it
 * is given.
 */
package org.quavatix.i18n.japanese.ipadic

private object ScanORef57 : (Window) -> Unit {
    override fun invoke(window: Window) {
        window.scanO()
    }
}
