/*
 * Stateless function object that hands each Window it receives to scanE.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners166: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanE()
  }
}
