/*
 * Checks that selecting the word screen's reading and picking Text to speech from its selection
 * menu hands that reading to the speech engine that installApps registers and Task.take starts.
 */
package org.quavatix.start

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TextToSpeechTest {

    @Test
    fun theReadingsSelectionMenuSpeaksTheSelectedReading() {
        val task = searchTask()
        // The waits let the search and word screen post their results; select: must come before
        // action:, which picks from the menu it started.
        for (next in listOf("type:japaneseSearchInputView=water", "wait:2000", "click:mizu", "wait:2000", "select:rebView", "action:Text to speech")) task.take(next)
        // the reading as the word screen shows it (in romaji, the default display) (J34)
        assertEquals("mizu", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }
}
