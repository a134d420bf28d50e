package org.quavatix.i18n

/**
 * Full-width comma U+FF0C, which sep() returns for Japanese.
 */
val jpnHComma = "，"
val jpnSpace = "　" // Full width space   U+3000
