/*
 * Singleton (Window) -> Unit function that only calls scanE命令 on its argument.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners170: (Window) -> Unit {
  override fun invoke(it: Window) {
    it.scanE命令()
  }
}
