/*
 * Invoking this object with a Window forwards to scanE命令, through interface delegation to a
 * lambda.
 */
package org.quavatix.i18n.japanese.ipadic

internal object DeinflectorsScanners320 : (Window) -> Unit by { it.scanE命令() }
