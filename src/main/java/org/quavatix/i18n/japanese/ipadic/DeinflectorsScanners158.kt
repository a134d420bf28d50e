/*
 * Stateless function object that hands each Window it receives to scanIT.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners158: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanIT()
  }
}
