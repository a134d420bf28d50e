/*
 * Shows the language grid in a dialog and toggles a language on each tap, keeping the selection as
 * one joined string in languages. Each tap rebuilds that string and pushes it to the adapter so
 * numbers and highlights refresh. It then reports the string through onLanguagesChangedListener.
 * The saved instance bundle carries the same string.
 */
package org.quavatix.android.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView
import android.widget.GridView

import org.quavatix.android.init.P
import org.quavatix.android.style.Style
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class ContentLanguagesPickerDialog(context: Context, initialLanguages: String) : Dialog(context) {

    var onLanguagesChangedListener: ((String)->Unit)? = null

    private var languages = initialLanguages

    private val languageAdapter = ContentLanguageAdapter(
            Style(if (P.theme() == R.style.ModuleThemeNight) 0 else 1))
    private val languageView: GridView

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.preference_languages_dialog, null)
        this.languageView = v.findViewById<GridView>(R.id.languages)
        languageView.adapter = languageAdapter
        languageView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val choice = languageAdapter.getItem(position)
            val ls = I18n.split(languages)

            // A language that isn't picked is appended, so numbering follows tap order. A picked
            // one is removed only while others remain, so a tap on the last one leaves the string
            // unchanged, though the listener still fires.
            when {
                !ls.contains(choice) -> languages = I18n.join(ls.toList() + choice)
                ls.size > 1 -> languages = I18n.join(ls.filter { it != choice })
            }

            languageAdapter.update(languages)

            onLanguagesChangedListener?.invoke(languages)
        }
        languageAdapter.update(languages)
        setContentView(v)
        setTitle(context.getString(R.string.languagesTitle))
    }

    override fun onSaveInstanceState(): Bundle {
        val data = super.onSaveInstanceState()
        data.putString(KEY, languages)
        return data
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val value = savedInstanceState.getString(KEY)
        // A bundle without the key falls back to English.
        languages = value ?: I18n.ENGLISH
    }

    companion object {
        private var KEY = P.DISPLAY_LANGUAGES
    }

}
