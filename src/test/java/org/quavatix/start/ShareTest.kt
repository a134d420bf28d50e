package org.quavatix.start

import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.dictionary.DictionaryActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Test
    fun aSharedPlainTextOpensTheAnalysisScreenWithTheText() {
        device()
        // another app's share of a plain text starts the app (J33), as the launcher's -Dstart.share
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java, sharedText("水を飲む")).setup().get()
        // past the setup, the analysis screen shows the text; its analysis is paid, so the text alone (J22)
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.AnalysisView") && "[text] 水を飲む" in screen(activity) }
    }
}
