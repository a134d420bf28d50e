/*
 * A modal picker that edits an ordered, I18n-joined list of UI languages in a grid backed by
 * UserInterfaceLanguageAdapter. Each tap rewrites the working string and pushes it back to the
 * adapter, so the rank numbers refresh. The working string is kept across instance-state save and
 * restore under P.UI_LANGUAGE. When the dialog stops, the listener receives the final string, but
 * only if it differs from the one the dialog opened with.
 */
package org.quavatix.android.widget

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.GridView
import org.quavatix.android.init.P
import org.quavatix.android.loc
import org.quavatix.android.style.Style
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class UserInterfaceLanguagesPickerDialog(context: Context, private val initialLanguages: String) : Dialog(context) {
    companion object {
        private var KEY = P.UI_LANGUAGE
    }

    var onLanguagesChangedListener: ((String) -> Unit)? = null

    private var languages = initialLanguages

    private val languageAdapter =
        UserInterfaceLanguageAdapter(Style(if (P.theme() == R.style.ModuleThemeNight) 0 else 1))
    private val languageView: GridView

    override fun onSaveInstanceState(): Bundle = super.onSaveInstanceState().apply {
        putString(KEY, languages)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        languages = savedInstanceState.getString(KEY) ?: ""
    }

    override fun onStop() {
        super.onStop()
        // A run of taps that ends back at the starting value reports nothing.
        if (languages != initialLanguages) {
            onLanguagesChangedListener?.invoke(languages)
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.preference_languages_dialog, null)
        languageView = view?.findViewById<GridView>(R.id.languages)!!
        languageView.adapter = languageAdapter
        languageView.setOnItemClickListener { _, _, position, _ ->
            val locale = if (position == 0) "" else UserInterfaceLanguageAdapter.run { toLocaleString(locales[position - 1]) }
            val existingLanguages = I18n.split(languages)
            // several languages can only be picked on Lollipop and later, and not alongside the system languages
            languages = if (locale != "" && !existingLanguages.contains("") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Tapping a language that is already chosen removes it, unless it is the last one
                // left, which keeps the list from becoming empty.
                if (existingLanguages.contains(locale)) {
                    if (existingLanguages.size > 1) {
                        I18n.join(existingLanguages.filter { it != locale })
                    } else {
                        languages
                    }
                } else {
                    // A newly tapped language goes at the end, so it takes the next rank.
                    I18n.join(existingLanguages.toList() + locale)
                }
            } else {
                // Otherwise the tap replaces the whole list. The system row sets it to the empty
                // string, and a locale tapped while the system option is chosen, or before
                // Lollipop, becomes the only entry.
                locale
            }
            languageAdapter.update(languages)
        }
        // Seeds the adapter so the starting choices show their ranks before any tap.
        languageAdapter.update(languages)
        setContentView(view)
        setTitle(loc(context, R.string.uiLanguageTitle))
    }
}
