package org.quavatix.start

import android.widget.EditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a tall screen, as the launcher's, so that the drawer shows whole
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class BookmarkTest {

    @Test
    fun bookmarksOfTheSearchAndTheWordAreListedInTheDrawerAndEdited() {
        val activity = searchedWater()
        // Add bookmark keeps the search among the favorites (J10)
        go(activity, "menu:Add bookmark")
        assertTrue(screen(activity), "[text #snackbar_text] Added to favorites" in screen(activity))
        // the word screen's Add bookmark keeps the word (J19)
        step(activity, "click:mizu")
        until { screen(activity).startsWith("== org.quavatix.dictionary.flow.WordView") }
        go(activity, "menu:Add bookmark", "back", "type:japaneseSearchInputView=日")
        until { "[text #headerView] 日" in screen(activity) }
        // the drawer's Favorites group lists both; a tap on the search runs it again (J31)
        go(activity, "nav")
        assertTrue(screen(activity), "[text #textView] Favorites\n[text] water\n[text] 水\n" in screen(activity))
        step(activity, "click:water")
        until { "[input #japaneseSearchInputView] water (hint" in screen(activity) && "[text #captionView] mizu" in screen(activity) }
        // the drawer's Edit lists them; one renamed, the other swiped away, the drawer shows it (J32)
        go(activity, "nav", "click:Edit")
        assertTrue(screen(activity), "[input] water (hint: null)\n[input] 水 (hint: null)\n" in screen(activity))
        // typed into the row: its own text edited in place
        (find(activity, "water") as EditText).text.replace(0, 5, "river")
        // a finger's swipe across the other row, from its start to its end
        find(activity, "水")!!.let { row -> touch(row, List(12) { row.width * it / 11f to row.height / 2f }) }.also { frames(activity) }
        go(activity, "back", "nav")
        assertTrue(screen(activity), "[text #textView] Favorites\n[text] river\n[text #textView]" in screen(activity))
    }
}
