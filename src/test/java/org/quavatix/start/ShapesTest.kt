package org.quavatix.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, as the launcher's, so that the panel's rows show whole
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ShapesTest {

    @Test
    fun aRadicalPickedInTheShapesInputFindsTheKanjiHoldingIt() {
        val activity = searchScreen()
        // the shapes input lists the radicals by stroke group (J13); 人 finds 食 and 人
        go(activity, "click:japaneseSearchInputView", "click:menuShapes")
        until { find(activity, "人") != null }
        step(activity, "click:人")
        until { "[text #headerView] 食" in screen(activity) && "[text #headerView] 人" in screen(activity) }
    }
}
