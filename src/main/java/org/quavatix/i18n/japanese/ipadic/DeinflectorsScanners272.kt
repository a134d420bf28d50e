/*
 * Singleton function object that passes each given Window to its scanO method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners272 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanO()
}
