package org.quavatix.start

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchInputTest {

    @Test
    fun suggestionsThenClearThenVoiceAndKeyboardFromTheInputsMenu() {
        val activity = searchScreen()
        // a typed query shows the field buttons and the suggestions (J7); a tap on one searches it
        step(activity, "type:japaneseSearchInputView=日")
        until { listOf("[button] Word", "[button] Element", "[button] Kanji", "[text] 日曜日", "[text] 日本", "[text] 日本語").all { it in screen(activity) } }
        step(activity, "click:日本")
        until { "[input #japaneseSearchInputView] 日本 (hint" in screen(activity) && "[text #totalHitsView] 1/1" in screen(activity) && "[text #captionView] nippon" in screen(activity) }
        // Clear query empties the input and the results (J9)
        go(activity, "click:japaneseSearchInputView", "click:menuClear")
        assertTrue((find(activity, "japaneseSearchInputView") as TextView).text.isBlank())
        assertTrue(screen(activity), "[text #headerView]" !in screen(activity))
        // Voice needs a voice recognition app, which the host lacks (J15)
        go(activity, "click:menuVoice")
        assertTrue(screen(activity), "dialog:\n[text] This action requires:\n[text] A voice recognition app is needed" in screen(activity))
        // from the handwriting input, Keyboard switches back to the soft input: the panel goes (J14)
        go(activity, "back", "click:menuHandwritingRecognition")
        assertTrue(screen(activity), "[text #textView] Copy" in screen(activity))
        go(activity, "click:menuKeyboard")
        assertTrue(screen(activity), "[text #textView] Copy" !in screen(activity) && "[menu #menuHandwritingRecognition]" in screen(activity))
    }
}
