/*
 * Singleton callback that runs scanU on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners167: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanU()
  }
}
