/*
 * Invoking this object forwards the given Window to scanI, through a delegated lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners330 : (Window) -> Unit by { it.scanI() }
