/*
 * Chooses and inflates the layout for a navigation key, with no parent view, so the caller must
 * attach it. Most keys always map to one fixed layout. The five Japanese keys check state first:
 * the migration layout when an upgrade or folder move is pending, otherwise their own layout once
 * BuilderD.values holds a value, otherwise the intro layout. Search also checks for onboarding
 * before anything else. Any other key throws.
 */
package org.quavatix.android.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import org.quavatix.android.SpartanEntertainment
import org.quavatix.dictionary.BuilderD
import org.quavatix.dictionary.Dictionary
import org.quavatix.dictionary.navigation.KeyAbout
import org.quavatix.dictionary.navigation.KeyDocumentation
import org.quavatix.dictionary.navigation.KeyFavorites
import org.quavatix.dictionary.navigation.KeyJapaneseAnalysis
import org.quavatix.dictionary.navigation.KeyJapaneseGrammar
import org.quavatix.dictionary.navigation.KeyJapaneseKanji
import org.quavatix.dictionary.navigation.KeyJapaneseSearch
import org.quavatix.dictionary.navigation.KeyJapaneseWord
import org.quavatix.dictionary.navigation.KeyMarkDeep
import org.quavatix.japanese.dictionary.R

/** Create the view shown for a navigation key
 */
fun Context.newView(key: Any): View = when (key) {
    is KeyAbout -> LayoutInflater.from(this).inflate(R.layout.flow_about_view, null)
    is KeyMarkDeep -> LayoutInflater.from(this).inflate(R.layout.flow_markdeep_view, null)
    is KeyDocumentation -> LayoutInflater.from(this).inflate(R.layout.flow_documentation_view, null)
    is KeyFavorites -> LayoutInflater.from(this).inflate(R.layout.flow_favorites_view, null)
    is KeyJapaneseAnalysis -> LayoutInflater.from(this).inflate(
        when {
            // Migration is checked before the loaded value, so the migration layout wins even when
            // the analysis screen could already be shown.
            Dictionary.shouldUpgradeTriggerChange() ||
                    SpartanEntertainment.shouldMoveRootFolder() -> R.layout.flow_migration_view
            // A non-null current value in BuilderD.values selects the analysis layout, and null
            // falls through to the intro layout.
            BuilderD.values.value != null -> R.layout.flow_analysis_view
            else -> R.layout.flow_intro_view
        }, null
    )
    is KeyJapaneseWord -> LayoutInflater.from(this).inflate(
        when {
            // Same precedence as the analysis key: a pending migration hides the word view.
            Dictionary.shouldUpgradeTriggerChange() ||
                    SpartanEntertainment.shouldMoveRootFolder() -> R.layout.flow_migration_view
            // The word layout is used only when BuilderD.values is non-null.
            BuilderD.values.value != null -> R.layout.flow_word_view
            else -> R.layout.flow_intro_view
        }, null
    )
    is KeyJapaneseSearch -> LayoutInflater.from(this).inflate(
        when {
            // Only the search key checks onboarding, and it does so before migration, so
            // onboarding is shown even if a migration is also pending.
            Dictionary.shouldShowOnBoardingIntroduction() -> R.layout.flow_onboarding_view
            // Migration comes second for search, after onboarding and before the loaded value.
            Dictionary.shouldUpgradeTriggerChange() ||
                    SpartanEntertainment.shouldMoveRootFolder() -> R.layout.flow_migration_view
            // The search layout needs a non-null BuilderD.values value, and null leads to the
            // intro layout.
            BuilderD.values.value != null -> R.layout.flow_search_view
            else -> R.layout.flow_intro_view
        }, null
    )
    is KeyJapaneseKanji -> LayoutInflater.from(this).inflate(
        when {
            // A pending migration hides the kanji view, in the same order as the other Japanese
            // keys.
            Dictionary.shouldUpgradeTriggerChange() ||
                    SpartanEntertainment.shouldMoveRootFolder() -> R.layout.flow_migration_view
            // The kanji layout needs BuilderD.values to be non-null.
            BuilderD.values.value != null -> R.layout.flow_kanji_view
            else -> R.layout.flow_intro_view
        }, null
    )
    is KeyJapaneseGrammar -> LayoutInflater.from(this).inflate(
        when {
            // The grammar key follows the same order: migration, then loaded value, then intro.
            Dictionary.shouldUpgradeTriggerChange() ||
                    SpartanEntertainment.shouldMoveRootFolder() -> R.layout.flow_migration_view
            // The grammar layout is chosen only when BuilderD.values is non-null.
            BuilderD.values.value != null -> R.layout.flow_grammar_view
            else -> R.layout.flow_intro_view
        }, null
    )
    else -> throw Exception("key unsupported : $key")
}
