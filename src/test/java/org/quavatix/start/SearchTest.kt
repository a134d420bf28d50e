package org.quavatix.start

import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.SpartanEntertainment
import org.quavatix.dictionary.DictionaryActivity
import org.quavatix.packmaker.makePacks
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun withTheDataInPlaceATypedQueryFindsTheSampleWordAndATapOpensIt() {
        // As the launcher starts it, with the made packs in the data folder.
        makePacks(File("stubs/packmaker/sample"), SpartanEntertainment.folder())
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        idle()
        step(activity, "click:Skip")
        // The setup screen builds the data, then the search screen comes.
        until { find(activity, "japaneseSearchInputView") != null }
        step(activity, "type:japaneseSearchInputView=water")
        until { "[text #headerView] 水" in screen(activity) }
        // past the screen's feature-discovery overlays, a tap on the row opens the word screen (J16)
        while (find(activity, "onBoardingNext") != null) step(activity, "click:onBoardingNext")
        step(activity, "click:mizu")
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.WordView") && "[text #kebView] 水" in screen(activity) }
    }
}

/** Lets background work post its results until [done], for 30 s at most. */
fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue(System.currentTimeMillis() < end)
        Thread.sleep(50)
        idle()
    }
}
