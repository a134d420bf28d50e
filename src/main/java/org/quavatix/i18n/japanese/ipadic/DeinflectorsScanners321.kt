/*
 * Invoking this object with a Window runs scanE命令 on it; the object holds no state.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners321 : (Window) -> Unit by { it.scanE命令() }
