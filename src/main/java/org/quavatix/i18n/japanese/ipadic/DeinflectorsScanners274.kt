/*
 * Singleton function object that passes each given Window to its scanI命令 method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners274 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanI命令()
}
