/*
 * Singleton function object that passes each given Window to its scanE method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners277 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanE()
}
