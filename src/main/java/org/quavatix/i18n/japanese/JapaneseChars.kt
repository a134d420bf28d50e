/*
 * Builds the text shown for a Japanese word and an optional caption, according to preferences for
 * each script. The checks run in order kanji, hiragana, katakana, and shouldStop skips the later
 * ones once a script has decided the result. The one exception is kanji with REPLACE, which swaps
 * in the reading and lets the hiragana step process it.
 */
package org.quavatix.i18n.japanese

import java.util.Locale

import org.quavatix.japanese.hasHiragana
import org.quavatix.japanese.hasKanji
import org.quavatix.japanese.hasKatakana
import org.quavatix.japanese.isKatakana
import org.quavatix.japanese.katakanaToHiragana
import org.quavatix.japanese.romanize

/**
 * The three preference properties of conf are compared against these values.
 */
val REPLACE = 2

val WITHOUT_PRONOUNCIATION = 0

val WITH_PRONOUNCIATION = 1

fun replacementCaptionFor(conf: PreferenceForJapaneseChars, word: CharSequence, kanaReading: String, separator: Char): Pair<CharSequence, CharSequence> {
    var word = word
    var kanaReading = kanaReading
    var caption: CharSequence = ""
    var isKatakana = false
    // One katakana character anywhere in the reading is enough to treat the whole reading as
    // katakana.
    for (i in kanaReading.indices) {
        if (isKatakana(kanaReading[i])) {
            isKatakana = true
            break
        }
    }
    var shouldStop = false
    if (word.hasKanji()) {
        if (conf.kanjiPref == REPLACE) {
            // the kanji are replaced by the kana reading, which may still be processed below
            word = if (isKatakana) kanaReading.katakanaToHiragana() else kanaReading
        } else {
            // With any kanji preference but REPLACE, processing ends here, so kana mixed into the
            // word gets no caption of its own.
            shouldStop = true
            if (conf.kanjiPref == WITH_PRONOUNCIATION) {
                // The kanji caption follows hiraganaPref: WITHOUT_PRONOUNCIATION keeps kana, with
                // katakana turned into hiragana, and any other value romanizes.
                if (conf.hiraganaPref == WITHOUT_PRONOUNCIATION && isKatakana) {
                    kanaReading = kanaReading.katakanaToHiragana()
                } else if (conf.hiraganaPref != WITHOUT_PRONOUNCIATION) {
                    // Only a romanized katakana reading is lowercased, using Locale.US.
                    kanaReading = if (isKatakana) romanize(kanaReading, followingChar = separator).lowercase(Locale.US) else romanize(kanaReading, followingChar = separator)
                }
                caption = kanaReading
            }
        }
    }
    if (!shouldStop && word.hasHiragana()) {
        shouldStop = true
        if (conf.hiraganaPref == REPLACE) {
            word = romanize(word, followingChar = separator)
        } else if (conf.hiraganaPref == WITH_PRONOUNCIATION) {
            caption = romanize(word, followingChar = separator)
        }
    }
    if (!shouldStop && word.hasKatakana()) {
        if (conf.katakanaPref == REPLACE) {
            word = romanize(word, followingChar = separator)
        } else if (conf.katakanaPref == WITH_PRONOUNCIATION) {
            caption = romanize(word, followingChar = separator)
        }
    }
    // If no preference matches, the word comes back unchanged and the caption stays empty.
    return Pair<CharSequence, CharSequence>(word, caption)
}
