package org.quavatix.start

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.SpartanEntertainment
import org.quavatix.dictionary.DictionaryActivity
import org.quavatix.packmaker.makePacks
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, as the launcher's, so that the panel's rows show whole
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ShapesTest {

    @Test
    fun aRadicalPickedInTheShapesInputFindsTheKanjiHoldingIt() {
        makePacks(File("stubs/packmaker/sample"), SpartanEntertainment.folder())
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java).setup().get()
        idle()
        step(activity, "click:Skip")
        until { find(activity, "japaneseSearchInputView") != null }
        frames(activity)
        while (find(activity, "onBoardingNext") != null) step(activity, "click:onBoardingNext").also { frames(activity) }
        // the shapes input lists the radicals by stroke group (J13); 人 finds 食 and 人
        for (next in listOf("click:japaneseSearchInputView", "click:menuShapes")) step(activity, next).also { frames(activity) }
        until { find(activity, "人") != null }
        step(activity, "click:人")
        until { "[text #headerView] 食" in screen(activity) && "[text #headerView] 人" in screen(activity) }
    }
}
