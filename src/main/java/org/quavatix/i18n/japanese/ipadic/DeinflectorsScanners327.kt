/*
 * Invoking this object with a Window runs scanT on that Window, returning nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners327 : (Window) -> Unit by { it.scanT() }
