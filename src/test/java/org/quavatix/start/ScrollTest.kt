/*
 * Checks that scrolling the result list to its end loads the next page: the number search first
 * shows 30 of 32 hits, then all 32.
 */
package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScrollTest {

    @Test
    fun scrolledToTheEndTheResultsFetchTheirNextPage() {
        val task = searchTask()
        // the sample's 32 numbers: a page holds 30 (J8)
        for (next in listOf("type:japaneseSearchInputView=number", "wait:2000")) task.take(next)
        assertTrue(screen(task.activity), "[text #totalHitsView] 30/32" in screen(task.activity))
        task.take("scroll:recyclerView")
        until { "[text #totalHitsView] 32/32" in screen(task.activity) }
    }
}
