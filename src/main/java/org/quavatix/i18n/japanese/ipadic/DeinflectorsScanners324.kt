/*
 * Invoking this object with a Window calls scanT on that Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners324 : (Window) -> Unit by { it.scanT() }
