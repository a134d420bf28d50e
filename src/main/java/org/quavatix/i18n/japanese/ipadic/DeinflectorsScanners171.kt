/*
 * Stateless function object that hands each Window it receives to scanD.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners171: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanD()
  }
}
