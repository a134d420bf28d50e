/*
 * Singleton (Window) -> Unit function that only calls scanI on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners165: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanI()
  }
}
