/*
 * Stateless singleton function that hands each Window it receives to scanE命令.
 */
package org.quavatix.i18n.japanese.ipadic

internal object ScanE命令Scanner515 : (Window) -> Unit {

    override fun invoke(window: Window): Unit {
        window.scanE命令();
    }

}
