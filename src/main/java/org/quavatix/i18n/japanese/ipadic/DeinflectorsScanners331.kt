/*
 * Invoking this object with a Window runs scanI on that Window, returning nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners331 : (Window) -> Unit by { it.scanI() }
