/*
 * Invoking this stateless object with a Window calls adjKatt on that Window.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners32 : (Window) -> Unit by { it.adjKatt() }
