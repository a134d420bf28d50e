/*
 * Singleton (Window) -> Unit function that only calls scanA on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners162: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanA()
  }
}
