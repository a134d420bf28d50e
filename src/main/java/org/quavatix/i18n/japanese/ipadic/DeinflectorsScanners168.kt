/*
 * Singleton (Window) -> Unit function that only calls scanO on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners168: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanO()
  }
}
