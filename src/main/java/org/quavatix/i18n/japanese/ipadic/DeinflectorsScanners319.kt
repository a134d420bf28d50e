/*
 * Invoking this object with a Window calls scanE命令 on that Window and returns Unit.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners319 : (Window) -> Unit by { it.scanE命令() }
