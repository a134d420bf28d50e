/*
 * Stateless function object that hands each Window it receives to scanE命令.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners163: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanE命令()
  }
}
