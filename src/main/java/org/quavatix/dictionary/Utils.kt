/*
 * Extension functions on Context that open dictionary screens and return a Boolean telling whether
 * navigation was started.
 */
package org.quavatix.dictionary

import android.content.Context
import android.content.Intent

import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.android.goToScreenFor
import org.quavatix.dictionary.navigation.KeyJapaneseGrammar
import org.quavatix.dictionary.navigation.KeyJapaneseKanji
import org.quavatix.dictionary.navigation.KeyJapaneseWord

/**
 * Starts the preferences activity and always returns true.
 */
fun Context.dictionarySettings(): Boolean {
    startActivity(Intent(this, DictionaryPreferencesActivity::class.java))
    return true
}

/**
 * Wraps index in the navigation key for the given Pack document type and returns the result of the
 * key-based goToScreenFor; a null or unknown type only logs and returns false.
 */
fun Context.goToScreenFor(index: Int, type: Int?): Boolean  {
    var completed = true
    when (type) {
        Pack.KANJIDIC_TYPE -> {
            completed = goToScreenFor(KeyJapaneseKanji(index))
        }
        Pack.JMDICT_TYPE -> {
            completed = goToScreenFor(KeyJapaneseWord(index))
        }
        Pack.JGRAM_TYPE -> {
            completed = goToScreenFor(KeyJapaneseGrammar(index))
        }
        else -> {
            L.info("closed index or bad docType " + index)
            completed = false
        }
    }
    return completed
}
