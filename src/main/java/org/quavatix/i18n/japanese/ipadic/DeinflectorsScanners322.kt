/*
 * Invoking this object calls scanE命令 on the given Window, via a delegated lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners322 : (Window) -> Unit by { it.scanE命令() }
