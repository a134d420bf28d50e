package org.quavatix.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// A class of its own: the app starts once in each test class's sandbox.
@RunWith(RobolectricTestRunner::class)
class KanjiTest {

    @Test
    fun theKanjiFoundOpensItsScreenWithItsReadings() {
        val activity = searchedWater()
        // the kanji result is the second row headed 水 (J20)
        step(activity, "click:水#2")
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.KanjiView") && "スイ　みず" in screen(activity) }
    }
}
