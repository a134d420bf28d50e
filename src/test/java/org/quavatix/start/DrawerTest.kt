package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, as the launcher's, so that the drawer shows whole
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class DrawerTest {

    @Test
    fun theDrawersRowsShowStatsHelpAboutReferencesTipsAndTheWalkThrough() {
        val activity = searchScreen()
        // the drawer's Stats row opens the stats dialog (J28): the data's size, then a count per field
        go(activity, "nav", "click:Stats")
        until { Regex("\\[text] Element \\d+").containsMatchIn(screen(activity)) }
        // Help shows its page (J26)
        go(activity, "back", "nav", "click:Help")
        assertTrue(screen(activity), "[web page #webview] file:///android_asset/d_help.md.html" in screen(activity))
        // About shows its cards, the version locked for an unpaid user (J27)
        go(activity, "back", "nav", "click:About")
        assertTrue(screen(activity), Regex("\\[text #cardItemHead] Version [^\n]+, Locked").containsMatchIn(screen(activity)))
        // References unfolds its groups (J30)
        go(activity, "back", "nav", "click:References")
        assertTrue(screen(activity), "[text] Adjective\n[text] Noun\n[text] Verbs\n" in screen(activity))
        // a group's dialog describes each code: adj-t its own, not adj-ku's
        go(activity, "click:Adjective")
        assertTrue(screen(activity), "[text] adj-t\n[text] taru-adjective\n" in screen(activity))
        go(activity, "back")
        // Tips shows the tips panel with its rows (J29)
        go(activity, "click:Tips")
        assertTrue(screen(activity), "[text #key] Help us\n[text #value] Unlock the app\n" in screen(activity))
        // Walk through shows the search screen's overlays again (J25)
        go(activity, "nav", "click:Walk through")
        assertTrue(screen(activity), "[text #collectionsContainer] Texts collections" in screen(activity))
        // the fifth and last shows the drawer's and the overflow's hints
        go(activity, "click:onBoardingNext", "click:onBoardingNext", "click:onBoardingNext", "click:onBoardingNext")
        assertTrue(screen(activity), "[text #featureDiscoveryNavigationDrawer] Navigation drawer" in screen(activity))
    }
}
