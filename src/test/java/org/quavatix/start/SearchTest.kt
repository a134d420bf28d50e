package org.quavatix.start

import android.app.Activity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.dictionary.DictionaryActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun withTheDataInPlaceATypedQueryFindsTheSampleWordAndATapOpensItJapaneseTextFindsNothingUnpaid() {
        val activity = searchedWater()
        step(activity, "click:mizu")
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.WordView") && "[text #kebView] 水" in screen(activity) }
        // back, the search screen shows its query and results again
        step(activity, "back")
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.JapaneseSearchView") && "[text #captionView] mizu" in screen(activity) }
        // J6: the unpaid packs (JMdict, Kanjidic) hold no term for a sentence or a conjugated form, so the
        // query keeps its unfielded term and finds nothing; the analysis of found sentences is for paid users
        for (text in listOf("学生が水を見る", "食べた")) {
            step(activity, "type:japaneseSearchInputView=$text")
            until { find(activity, "headerView") == null }
            step(activity, "wait:2000")
            for (shown in listOf("headerView", "totalHitsView", "consoleView", "infoView")) assertNull(shown, find(activity, shown))
        }
        // a sense whose parts of speech repeat the previous sense's still shows its misc labels: とても's second is uk too
        step(activity, "type:japaneseSearchInputView=very")
        until { "[text #captionView] totemo" in screen(activity) }
        step(activity, "click:totemo")
        until { Regex("\\[text] 2\\. \\W*uk\\W*with a negative verb").containsMatchIn(screen(activity)) }
    }
}

/** The search screen, as the launcher starts it with the made packs in the data folder, past its feature-discovery overlays (the last one finishes them). */
internal fun searchScreen(): Activity = searchTask().activity

/** The launcher's task (its activities), showing the search screen. */
internal fun searchTask(): Task {
    device()
    val task = Task(Robolectric.buildActivity(DictionaryActivity::class.java).setup())
    val activity = task.activity
    idle()
    step(activity, "click:Skip")
    // The setup screen builds the data, then the search screen comes.
    until { find(activity, "japaneseSearchInputView") != null }
    // the overlays come in after a frame and take the taps until they are stepped through
    frames(activity)
    while (find(activity, "onBoardingNext") != null) go(activity, "click:onBoardingNext")
    go(activity, "click:onBoardingFinish")
    return task
}

/** The search screen after `water` found its rows; a tap on a row opens its screen (J16). */
internal fun searchedWater(): Activity {
    val activity = searchScreen()
    step(activity, "type:japaneseSearchInputView=water")
    until { "[text #headerView] 水" in screen(activity) }
    return activity
}

/** Lets background work post its results until [done], for 30 s at most. */
internal fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue(System.currentTimeMillis() < end)
        Thread.sleep(50)
        idle()
    }
}
