package org.quavatix.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun aThemeAndALanguagePickedInTheSettingsShowOnTheSearchScreenOnReturn() {
        val task = searchTask()
        for (next in listOf("nav", "click:Settings", "click:Theme", "click:Dark", "click:User interface language", "click:Afrikaans", "back", "back")) task.take(next)
        // the language dialog keeps the pick as it closes, then the settings close: the search screen resumes, sees the changes and recreates itself in them (J5)
        until { "theme: ModuleThemeNight" in screen(task.activity) }
        val screen = screen(task.activity)
        assertTrue(screen, screen.startsWith("== org.quavatix.dictionary.flow.JapaneseSearchView"))
        assertTrue(task.activity.resources.configuration.locales[0].language == "af")
    }
}
