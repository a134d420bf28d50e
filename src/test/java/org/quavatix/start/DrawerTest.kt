package org.quavatix.start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest {

    @Test
    fun theDrawersStatsCountTheTermsOfEachField() {
        val activity = searchScreen()
        // the drawer's Stats row opens the stats dialog (J28): the data's size, then a count per field
        for (next in listOf("nav", "click:Stats")) step(activity, next).also { frames(activity) }
        until { Regex("\\[text] Element \\d+").containsMatchIn(screen(activity)) }
    }
}
