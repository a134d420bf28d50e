/*
 * Supplies the grid of UI language choices. Position 0 is the system-languages option, and each
 * later position is one available locale, sorted by its string form. The chosen list arrives
 * through update as one I18n-joined string. getView finds each row's code in that list and, when
 * the row is chosen, prefixes its 1-based rank and highlights the whole line. localeCode and
 * toLocale convert between positions, locale strings and Locale objects for the dialog and the
 * preference.
 */
package org.quavatix.android.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import java.util.ArrayList
import java.util.Locale
import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.android.style.Style
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class UserInterfaceLanguageAdapter(private val style: Style) : BaseAdapter() {
    companion object {
        val locales =
            Locale.getAvailableLocales().sortedBy { it.toString() }

        /**
         * Position 0 gives the empty code, which the chosen list uses for system languages;
         * position n gives locales[n - 1].
         */
        fun localeCode(index: Int): String = if (index == 0) "" else locales[index - 1].toString()
        fun toLocaleString(locale: Locale): String = locale.toString()
        fun toLocale(localeString: String): Locale? =
            locales.firstOrNull { localeString == toLocaleString(it) }
    }

    private val languages = ArrayList<String>()

    fun update(languages: String) {
        this.languages.clear()
        this.languages.addAll(I18n.split(languages).toList())
        notifyDataSetChanged()
    }

    /**
     * One extra row for the system option at position 0.
     */
    override fun getCount(): Int = locales.size + 1

    override fun getItem(position: Int): String =
        if (position == 0)
            ""
        else
            (position - 1).let { locales[it].getDisplayName(locales[it]) }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = (convertView as? TextView) ?: LayoutInflater.from(parent.context)?.inflate(R.layout.textview_item, parent, false) as TextView
        val text = if (position == 0) loc(textView, R.string.systemLanguages) else getItem(position)
        // Rank in the chosen list, or -1 when not chosen; with a chosen list [ja, en], the en row
        // shows the prefix "2 ".
        val locale = languages.indexOf(localeCode(position))
        textView.apply {
            val builder = SpannableStringBuilder()
            if (locale >= 0) builder.span("${locale + 1} ", style.highlight.wrap())
            val s = builder.length
            builder.append(text)
            // This second span starts after the prefix, so it covers only the label text.
            if (locale >= 0) builder.setSpan(style.highlight.wrap(), s, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setText(builder)
        }
        return textView
    }
}
