/*
 * Singleton function object that passes each given Window to its scanIT method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners276 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanIT()
}
