/*
 * Singleton (Window) -> Unit function that only calls adjI on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners16: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.adjI()
  }
}
