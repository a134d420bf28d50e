package org.quavatix.start

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.dictionary.DictionaryActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstRunOnboardingThenTheSetupScreenWhoseRetryFindsThePacksPutBack() {
        // As the launcher starts it: DictionaryApp, then DictionaryActivity, on a fresh device.
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        idle()
        val first = screen(activity)
        assertTrue(first, first.startsWith("== org.quavatix.android.views.OnBoardingView"))
        // detached and attached again, the page keeps one bottom panel
        val onBoarding = find(activity, "Skip")!!.parent.parent as View
        (onBoarding.parent as ViewGroup).run { removeView(onBoarding); addView(onBoarding) }
        frames(activity)
        assertEquals(screen(activity), 1, Regex("\\[button] Skip").findAll(screen(activity)).count())

        // the meaning-language dialog lists the languages, a pick shows on the page (J2); the sample
        // packs hold English alone, so a second tap takes the pick back before the setup
        go(activity, "click:Change")
        assertTrue(screen(activity), "[text] Deutsch" in screen(activity))
        go(activity, "click:français")
        assertTrue(screen(activity), "[text #textView] français" in screen(activity))
        // (the picked row reads "2. français"); Done leads on
        go(activity, "click:2. français", "back", "click:Next", "click:Done")
        // No data is built yet, so the setup screen comes next; with no packs in the data folder, the
        // download can't complete: it shows its error and retry (J3).
        val next = screen(activity)
        assertTrue(next, next.startsWith("== org.quavatix.android.views.IntroView"))
        assertTrue(next, "[button #actionRetry] Retry" in next)

        // the packs put back, Retry builds the data and the search screen comes
        putSamplePacks()
        step(activity, "click:actionRetry")
        until { find(activity, "japaneseSearchInputView") != null }
    }
}
