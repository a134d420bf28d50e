/*
 * Inflates the tips panel into a bare layout, hands it to a TipsHelper, and checks that picking
 * the kanji screen in the panel's filter spinner narrows the listed tips to that screen's own plus
 * the news.
 */
package org.quavatix.dictionary.helper

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quavatix.android.init.appContext
import org.quavatix.android.style.Style
import org.quavatix.dictionary.tips.FILTER_KANJI
import org.quavatix.japanese.dictionary.R
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TipsHelperTest {

    @Test
    fun aPickedScreenKeepsItsOwnTipsAndTheNewsOnly() {
        // The tips panel as each screen includes it and hands it to its TipsHelper.
        val root = FrameLayout(appContext)
        LayoutInflater.from(appContext).inflate(R.layout.tips_panel, root)
        val tips = TipsHelper(Style())
        // takeView binds the panel, the filterTip spinner's listener included; the second argument
        // is left null.
        tips.takeView(root, null)
        // Until a filter is picked, every tip is listed.
        val all = tips.filteredInfos.map { it.groupResId }.toSet()
        assertTrue(all.containsAll(listOf(R.string.actionSearch, R.string.refKanji, R.string.refWord, R.string.refNews)))
        // The listener is called directly at position FILTER_KANJI, as a user's pick would call
        // it, with null parent and view.
        root.findViewById<Spinner>(R.id.filterTip).onItemSelectedListener!!.onItemSelected(null, null, FILTER_KANJI, 0)
        assertEquals(setOf(R.string.refKanji, R.string.refNews), tips.filteredInfos.map { it.groupResId }.toSet())
    }
}
