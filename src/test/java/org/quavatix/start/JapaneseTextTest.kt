package org.quavatix.start

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JapaneseTextTest {

    @Test
    fun japaneseTextNoTermHoldsFindsNothingForAnUnpaidUser() {
        val activity = searchedWater()
        // J6: the unpaid packs (JMdict, Kanjidic) hold no term for a sentence or a conjugated form, so the
        // query keeps its unfielded term and finds nothing; the analysis of found sentences is for paid users
        for (text in listOf("学生が水を見る", "食べた")) {
            step(activity, "type:japaneseSearchInputView=$text")
            until { find(activity, "headerView") == null }
            step(activity, "wait:2000")
            for (shown in listOf("headerView", "totalHitsView", "consoleView", "infoView")) assertNull(shown, find(activity, shown))
        }
    }
}
