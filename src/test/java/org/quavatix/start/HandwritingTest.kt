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
        // a second for the strokes' recognitions: 日 is first from its second stroke on, and a later result that
        // comes during the tap below renews the candidates' views, and the tap is lost
        for (next in listOf("click:japaneseSearchInputView", "click:menuHandwritingRecognition") + day + "wait:1000") task.take(next)
        // the panel's candidates, best first: 日 (J12), which an unpaid user may use (not locked), ahead of 一,
        // whose template is only a part of the drawing
        until { "[text #textView] 日" in screen(task.activity) }
        val screen = screen(task.activity)
        assertTrue(screen, screen.substringAfter("[text #textView] Paste\n").startsWith("[text #textView] 日\n"))
        // a tap puts it into the query (after the blank query's space), and the search finds the kanji and the words
        task.take("click:日")
        until { " 日 (hint" in screen(task.activity) && "[text #totalHitsView] 4/4\n[text #headerView] 日" in screen(task.activity) }
    }
}

/** 日's four strokes (the sample's stroke paths, kanji.tsv) on the 192 px drawing. */
internal val day = listOf("54,35 56,100 58,165", "58,35 100,35 138,35 136,100 134,165", "58,98 134,98",
    "58,161 134,161").map { "draw:drawingImage=$it" }
