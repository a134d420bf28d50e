package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, so that the settings list shows whole
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class StorageTest {

    @Test
    fun theMoveToExternalStorageStopsAtThePacksBlankChecksumsAndTheSetupShowsItsError() {
        val task = searchTask()
        for (next in listOf("nav", "click:Settings", "click:Storage location", "click:External storage", "back")) task.take(next)
        // back on the search screen, the migration screen moves the packs; the blank entries and checksums of Pack
        // stop the move, so the setup in the new folder finds no pack and its download has no address (J4)
        until { find(task.activity, "actionRetry") != null }
        task.take("click:toggleDetails")
        val screen = screen(task.activity)
        assertTrue(screen, screen.startsWith("== org.quavatix.android.views.IntroView"))
        assertTrue(screen, "[text #setupErrorText] Unknown error" in screen && "Expected URL scheme 'http' or 'https'" in screen)
    }
}
