/*
 * Invoking this object with a Window calls scanT on it; the object keeps no state.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners326 : (Window) -> Unit by { it.scanT() }
