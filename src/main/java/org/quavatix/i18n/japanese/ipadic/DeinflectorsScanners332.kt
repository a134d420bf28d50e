/*
 * Invoking this object calls scanI on the given Window; the object keeps no state.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners332 : (Window) -> Unit by { it.scanI() }
