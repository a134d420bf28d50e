/*
 * Invoking this object with a Window calls scanI on that Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners329 : (Window) -> Unit by { it.scanI() }
