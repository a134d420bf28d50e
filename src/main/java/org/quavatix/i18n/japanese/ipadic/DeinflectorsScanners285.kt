/*
 * Singleton function object that passes each given Window to its scanRO method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners285 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanRO()
}
