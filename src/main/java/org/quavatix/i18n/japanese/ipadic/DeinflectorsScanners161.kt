/*
 * Singleton callback that runs scanO on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners161: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanO()
  }
}
