package org.quavatix.start

import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.speech.tts.TextToSpeech
import android.text.Selection
import android.text.Spannable
import android.widget.TextView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.japanese.dictionary.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TextToSpeechTest {

    @Test
    fun theReadingsSelectionMenuSpeaksTheSelectedReading() {
        val activity = searchedWater()
        step(activity, "click:mizu")
        until { find(activity, "rebView") != null }
        // a device with a speech engine that speaks Japanese
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "tts.engine"; name = "tts.engine.Service" } })
        ShadowTextToSpeech.addLanguageAvailability(Locale.JAPANESE)
        // the reading selected, its selection menu's "Text to speech" (J34)
        val reading = find(activity, "rebView") as TextView
        Selection.setSelection(reading.text as Spannable, 0, reading.text.length)
        reading.startActionMode(reading.customSelectionActionModeCallback)!!.menu.performIdentifierAction(R.id.menuTextToSpeech, 0)
        // the engine ends its start (the host's engine never calls back): the queued request is spoken
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        // the reading as the word screen shows it (in romaji, the default display)
        assertEquals("mizu", tts.lastSpokenText)
    }
}
