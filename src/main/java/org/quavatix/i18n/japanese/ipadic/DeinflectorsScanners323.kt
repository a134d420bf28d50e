/*
 * Invoking this object with a Window calls scanE命令 on that Window and returns nothing.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners323 : (Window) -> Unit by { it.scanE命令() }
