/*
 * Invoking this object calls scanT on the given Window through a delegated lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners328 : (Window) -> Unit by { it.scanT() }
