/*
 * Stateless singleton function that hands each Window it receives to scanI.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanIScanner524 : (Window) -> Unit {

    override fun invoke(window: Window): Unit {
        window.scanI();
    }

}
