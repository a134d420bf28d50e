package org.quavatix.start

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.purchases.Skus
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, as the launcher's, so that the drawer shows whole
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class UnlockTest {

    @Test
    fun aLockedReferenceAsksToUnlockAndWithNoStoreTheUserStaysUnpaid() {
        val activity = searchScreen()
        // an unpaid user's drawer offers Unlock where the Japanese-analysis switch stands (J23)
        go(activity, "nav")
        assertTrue(screen(activity), "[text #textView] Unlock\n" in screen(activity) && "Japanese analysis" !in screen(activity))
        // a reference's row is locked: it asks to unlock (J24)
        go(activity, "click:References", "click:Noun", "click:n")
        assertTrue(screen(activity), "dialog:\n[text] Unlock these features?\n[text] Cancel\n[text] Accept" in screen(activity))
        // Accept, as the drawer's Unlock, goes to the activity's purchaser; the host has no store's billing service,
        // so nothing is bought and the drawer offers Unlock again
        go(activity, "click:Accept", "click:Unlock", "nav")
        assertFalse(Skus.isUnlocked())
        assertTrue(screen(activity), "dialog:" !in screen(activity) && "[text #textView] Unlock\n" in screen(activity))
    }
}
