/*
 * Invoking this object forwards the given Window to scanT, through a delegated lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners325 : (Window) -> Unit by { it.scanT() }
