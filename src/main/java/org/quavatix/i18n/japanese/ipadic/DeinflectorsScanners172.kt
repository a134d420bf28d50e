/*
 * Singleton callback that runs scanI on the Window passed in and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners172: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanI()
  }
}
