package org.quavatix.start

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.SpartanEntertainment
import org.quavatix.dictionary.DictionaryActivity
import org.quavatix.packmaker.makePacks
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun theDrawersStatsCountTheTermsOfEachField() {
        makePacks(File("stubs/packmaker/sample"), SpartanEntertainment.folder())
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        idle()
        step(activity, "click:Skip")
        until { find(activity, "japaneseSearchInputView") != null }
        // past the screen's feature-discovery overlays (they come in after a frame), the drawer's Stats
        // row opens the stats dialog (J28): the data's size, then a count per field
        frames(activity)
        while (find(activity, "onBoardingNext") != null) step(activity, "click:onBoardingNext").also { frames(activity) }
        for (next in listOf("nav", "click:Stats")) step(activity, next).also { frames(activity) }
        until { Regex("\\[text] Element \\d+").containsMatchIn(screen(activity)) }
    }
}
