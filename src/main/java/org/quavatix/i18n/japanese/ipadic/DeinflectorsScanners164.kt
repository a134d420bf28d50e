/*
 * Singleton callback that runs scanT on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners164: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanT()
  }
}
