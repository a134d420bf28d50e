package org.quavatix.start

import android.content.Intent
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.SpartanEntertainment
import org.quavatix.dictionary.DictionaryActivity
import org.quavatix.packmaker.makePacks
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Test
    fun aSharedPlainTextOpensTheAnalysisScreenWithTheText() {
        makePacks(File("stubs/packmaker/sample"), SpartanEntertainment.folder())
        // another app's share of a plain text starts the app (J33), as the launcher's -Dstart.share
        val shared = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "水を飲む")
        val activity = Robolectric.buildActivity(DictionaryActivity::class.java, shared).setup().get()
        // past the setup, the analysis screen shows the text; its analysis is paid, so the text alone (J22)
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.AnalysisView") && "[text] 水を飲む" in screen(activity) }
    }
}
