/*
 * Invoking this object with a Window calls adjKu on it; the object holds no state.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners33 : (Window) -> Unit by { it.adjKu() }
