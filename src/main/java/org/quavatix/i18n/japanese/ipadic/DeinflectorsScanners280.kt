/*
 * Singleton function object that passes each given Window to its scanU method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners280 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanU()
}
