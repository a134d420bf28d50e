/*
 * Robolectric test of the app's Android layer: preferences, purchase flags, the storage folder,
 * overlay walkthroughs and the UI locale. The five checks run in one test method in a fixed order
 * and share P and the app context, so later checks see the preferences that earlier ones wrote.
 * The purchase check and the locale check put their flags and the default locale back when they
 * end.
 */
package org.quavatix.android

import android.widget.FrameLayout
import java.io.File
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.discovery.OverlaySource
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.featureRequirements
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidRulesTest {

    /**
     * Passes when the block throws anything, because runCatching catches every exception.
     */
    private fun fails(block: () -> Unit) = assertTrue(runCatching(block).isFailure)

    // The app (DictionaryApp) can be created once per run, so one test takes the rules in turn.
    @Test
    fun androidLayerRules() {
        preferencesParseWithFallbacksAndKeepTheirTypes()
        purchaseStateFollowsTheDictionaryFlag()
        storageChoiceIsSavedAndADifferingPreferenceAsksForAMove()
        overlaysStartOverPastTheLastAndStopOnceDone()
        anUnknownUiLanguageIsClearedAndTheDefaultLocaleKept()
    }

    private fun preferencesParseWithFallbacksAndKeepTheirTypes() {
        P["k"] = "abc"
        // A stored value that does not parse as an int yields the fallback string parsed instead,
        // so "abc" gives 12.
        assertEquals(12, P.intFromStringPreference("k", "12"))
        P["k"] = "14.5"
        assertEquals(3f, P.floatFromStringPreference("k", "3"), 0f)
        P["k"] = "14"
        assertEquals(14f, P.floatFromStringPreference("k", "3"), 0f)
        // The fallback is parsed too: with nothing stored and "x" as the fallback, the call
        // throws.
        fails { P.intFromStringPreference("absent", "x") }
        // Per-package defaults: a known key reads its default, an unknown one throws.
        assertEquals("system", P.string(P.UI_LANGUAGE))
        fails { P.string("noSuchKey") }
        // A key with a Boolean default takes no String.
        fails { P[P.SHOW_SUGGESTIONS] = "yes" }
    }

    private fun purchaseStateFollowsTheDictionaryFlag() {
        assertEquals("premium_features_0", Skus.unlockingSku())
        // The requirement is built while the dictionary is still unlocked, yet isOk follows the
        // flag as it changes afterwards.
        val premium = appContext.featureRequirements(0)
        Skus.setDictionaryUnlocked(false)
        assertFalse(Skus.isUnlocked())
        assertFalse(premium.isOk())
        // The reader flag does not unlock the dictionary.
        Skus.setReaderUnlocked(true)
        assertFalse(Skus.isUnlocked())
        Skus.setDictionaryUnlocked(true)
        assertTrue(premium.isOk())
        // Unlocking also records the state in the preferences under keyLastIsDictPremium.
        assertTrue(P.getBooleanOrDefault("keyLastIsDictPremium", false))
        assertFalse(Skus.isProNotBought)
        fails { appContext.featureRequirements(7) }
        // Both flags go back to false, so the checks after this one start locked.
        Skus.setDictionaryUnlocked(false)
        Skus.setReaderUnlocked(false)
    }

    private fun storageChoiceIsSavedAndADifferingPreferenceAsksForAMove() {
        // With the internal choice, the root folder is spartan_entertainment under filesDir. A
        // stored preference of "external" then differs from that choice, and a move is asked for.
        SpartanEntertainment.setInternal(true)
        assertEquals(File(appContext.filesDir, "spartan_entertainment"), SpartanEntertainment.folder())
        assertTrue(SpartanEntertainment.isFolderWritable())
        assertFalse(SpartanEntertainment.shouldMoveRootFolder())
        P[P.SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE] = "external"
        assertTrue(SpartanEntertainment.shouldMoveRootFolder())
    }

    private fun overlaysStartOverPastTheLastAndStopOnceDone() {
        val shown = ArrayList<Int>()
        val source = object : OverlaySource("pWalk", { shown.add(it) }) {}
        val root = FrameLayout(appContext)
        // No overlays: an index past the last starts over at 0, which is the end, so it is done.
        source.eventuallyDisplay(root, 5)
        assertEquals(listOf(0), shown)
        // The next index is stored as a string under the source's key. With "1" stored, the next
        // call displays nothing.
        assertEquals("1", P.string("pWalk", "0"))
        source.eventuallyDisplay(root, 0)
        assertEquals(listOf(0), shown)
        // "0" replays it.
        P["pWalk"] = "0"
        source.eventuallyDisplay(root, 0)
        assertEquals(listOf(0, 0), shown)
    }

    private fun anUnknownUiLanguageIsClearedAndTheDefaultLocaleKept() {
        val before = Locale.getDefault()
        P[P.UI_LANGUAGE] = "zz_QQ"
        // A locale the platform does not know clears the stored UI language to an empty string and
        // leaves the JVM default locale unchanged, yet a LocaleContextWrapper is still returned.
        val wrapped = appContext.wrap("zz_QQ")
        assertEquals("", P.string(P.UI_LANGUAGE))
        assertEquals(before, Locale.getDefault())
        assertTrue(wrapped is LocaleContextWrapper)
        val french = appContext.wrap("fr_FR")
        assertEquals(Locale.FRANCE, french.resources.configuration.locales[0])
        // Restores the default locale in case wrapping changed it, so later code in the run sees
        // the original locale.
        Locale.setDefault(before)
    }
}
