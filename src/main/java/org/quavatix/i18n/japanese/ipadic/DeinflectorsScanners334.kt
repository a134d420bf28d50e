/*
 * Invoking this object with a Window calls scanE on that Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners334 : (Window) -> Unit by { it.scanE() }
