/*
 * Singleton callback that runs scanE on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners159: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanE()
  }
}
