/*
 * Singleton function object that passes each given Window to its scanT method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners28 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanT()
}
