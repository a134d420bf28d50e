/*
 * Exposes display preferences as ints, one for each script, and string constants for the same
 * choices.
 */
package org.quavatix.i18n.japanese

interface PreferenceForJapaneseChars {
    val kanjiPref: Int
    val hiraganaPref: Int
    val katakanaPref: Int

    companion object {
        val KEEP = "0"
        val CAPTION = "1"
        val REPLACE = "2"
        val REPLACE_INT = 2
    }
}
