/*
 * Invoking this object with a Window calls scanI through interface delegation to a lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners333 : (Window) -> Unit by { it.scanI() }
