/*
 * Singleton function object that passes each given Window to its scanYO method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners275 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanYO()
}
