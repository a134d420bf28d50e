/*
 * Stateless singleton function that hands each Window it receives to scanI命令.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanI命令Scanner52 : (Window) -> Unit {

    override fun invoke(window: Window): Unit {
        window.scanI命令();
    }

}
