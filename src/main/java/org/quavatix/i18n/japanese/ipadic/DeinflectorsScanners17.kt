/*
 * Singleton callback that runs copE on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners17: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.copE()
  }
}
