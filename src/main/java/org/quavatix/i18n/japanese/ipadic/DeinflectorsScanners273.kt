/*
 * Singleton function object that passes each given Window to its scanA method.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners273 : (Window) -> Unit {
    override fun invoke(window: Window) = window.scanA()
}
