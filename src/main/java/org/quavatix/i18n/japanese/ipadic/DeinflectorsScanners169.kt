/*
 * Stateless function object that hands each Window it receives to scanA.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners169: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanA()
  }
}
