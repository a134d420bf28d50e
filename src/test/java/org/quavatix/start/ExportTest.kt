package org.quavatix.start

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExportTest {

    @Test
    fun exportSharesTheSearchsRowsThenTheWordScreensThroughTheChooser() {
        val activity = searchedWater()
        shared(activity).let { send ->
            assertEquals("Search : water", send.getStringExtra(Intent.EXTRA_SUBJECT))
            val text = send.getCharSequenceExtra(Intent.EXTRA_TEXT) as Spanned
            // the header links to the app's market page, then the rows as DataExporter writes them
            assertTrue(text.getSpans(0, text.length, URLSpan::class.java).single().url.contains("details?id="))
            assertTrue(text.toString(), "水 [mizu]" in text && "スイ" in text)
        }
        step(activity, "click:mizu")
        // the word screen's list: the word, then the words with the same kanji
        until { screen(activity).let { it.startsWith("== org.quavatix.dictionary.flow.WordView") && "[text #captionView] mizu" in it } }
        shared(activity).let { send ->
            assertEquals("水   [みず]", send.getStringExtra(Intent.EXTRA_SUBJECT))
            assertTrue("水曜日 [suiyoubi]" in send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString())
        }
    }

    /** The toolbar's Export: the chooser's intent to the share target. */
    private fun shared(activity: Activity): Intent {
        step(activity, "click:menuExport")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.also { assertEquals(Intent.ACTION_SEND, it.action) }
    }
}
