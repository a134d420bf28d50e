package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.dictionary.DictionaryActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstRunShowsOnboardingThenTheSetupScreen() {
        // As the launcher starts it: DictionaryApp, then DictionaryActivity, on a fresh device.
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        idle()
        val first = screen(activity)
        assertTrue(first, first.startsWith("== org.quavatix.android.views.OnBoardingView"))

        step(activity, "click:Skip")
        idle()
        // No data is built yet, so the setup screen comes next; with no packs in the data folder, the
        // download can't complete: it shows its error and retry.
        val next = screen(activity)
        assertTrue(next, next.startsWith("== org.quavatix.android.views.IntroView"))
        assertTrue(next, "[button #actionRetry] Retry" in next)
    }
}
