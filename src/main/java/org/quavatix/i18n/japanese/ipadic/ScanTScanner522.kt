/*
 * Stateless singleton function that hands each Window it receives to scanT.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanTScanner522 : (Window) -> Unit {

    override fun invoke(window: Window): Unit {
        window.scanT();
    }

}
