/*
 * Turns the navigation key held by a context into a screen constant.
 */
package org.quavatix.dictionary.navigation

import android.content.Context

import com.zhuinden.simplestack.Backstack

enum class Screens {
  ABOUT,
  ANALYSIS,
  SEARCH,
  KANJI,
  WORD,
  GRAMMAR,
  FAVORITES,
  NONE
  ;

  companion object {

    /**
     * Unlisted keys such as KeyDocumentation and KeyMarkDeep, and a null key, give NONE.
     */
    fun of(context: Context): Screens = when (Backstack.getKey<Any?>(context)) {
      is KeyAbout -> ABOUT
      is KeyJapaneseAnalysis -> ANALYSIS
      is KeyJapaneseKanji -> KANJI
      is KeyJapaneseWord -> WORD
      is KeyJapaneseGrammar -> GRAMMAR
      is KeyJapaneseSearch -> SEARCH
      is KeyFavorites -> FAVORITES
      else -> NONE
    }
  }
}
