/*
 * Stateless function object that hands each Window it receives to scanU.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners160: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanU()
  }
}
