package org.quavatix.japanese

/* Convenience singleton to hold useful characters */
object JapaneseChars {
    /**
     * Ideographic (full-width) space U+3000, not the ASCII space.
     */
    val space = '\u3000'
}
