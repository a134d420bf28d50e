package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// the launcher's tall screen: the results show below the handwriting panel
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class HandwritingTest {

    @Test
    fun aDrawnKanjiIsRecognisedAndATapOnItSearchesIt() {
        val task = searchTask()
        for (next in listOf("click:japaneseSearchInputView", "click:menuHandwritingRecognition") + water) task.take(next)
        // the panel's candidates, best first: 水 (J12), which an unpaid user may use (not locked)
        until { "[text #textView] 水" in screen(task.activity) }
        val screen = screen(task.activity)
        assertTrue(screen, screen.substringAfter("[text #textView] Paste\n").startsWith("[text #textView] 水\n"))
        // a tap puts it into the query (after the blank query's space), and the search finds the kanji and the word
        task.take("click:水")
        until { " 水 (hint" in screen(task.activity) && "[text #totalHitsView] 2/2\n[text #headerView] 水" in screen(task.activity) }
    }
}

/** 水's four strokes (the sample's stroke paths, kanji.tsv) on the 192 px drawing. */
internal val water = listOf("96,19 96,169 81,157", "29,67 77,67 29,144", "157,42 106,86",
    "106,86 121,113 138,134 155,151 173,163").map { "draw:drawingImage=$it" }
