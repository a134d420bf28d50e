/*
 * Default separator and space strings that sep and space fall back to.
 */
package org.quavatix.i18n

val engSep = ", "
val engSpace = " "
