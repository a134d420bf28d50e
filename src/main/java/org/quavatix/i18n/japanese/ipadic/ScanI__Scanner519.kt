/*
 * Stateless singleton function that hands each Window it receives to scanI命令.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanI命令Scanner519 : (Window) -> Unit {

    override fun invoke(window: Window): Unit {
        window.scanI命令();
    }

}
