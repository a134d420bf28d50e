/*
 * Lists every language in I18n.userAvailableLanguages as a grid cell and marks the ones in the
 * current selection with their 1-based rank and the highlight style. The dialog passes the
 * selection string to update, which parses it and asks the view to redraw. getView then finds each
 * available key's position in that parsed list.
 */
package org.quavatix.android.widget

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import org.quavatix.android.Typefaces
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.android.style.Style
import org.quavatix.i18n.I18n
import org.quavatix.japanese.dictionary.R

class ContentLanguageAdapter(private val style: Style) : BaseAdapter() {

    /**
     * Holds the selected keys in the order they were picked, and an item's index here becomes its
     * displayed number.
     */
    private val languages = ArrayList<String>()

    fun update(languages: String) {
        this.languages.clear()
        this.languages.addAll(I18n.split(languages))
        notifyDataSetChanged()
    }

    /**
     * Count and items come from all user-available languages, not from the selection, so
     * unselected languages still appear.
     */
    override fun getCount(): Int = I18n.userAvailableLanguages.size
    override fun getItemId(position: Int): Long = position.toLong()
    override fun getItem(position: Int): String = I18n.userAvailableLanguages[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val textView = (convertView as? TextView) ?:
                LayoutInflater.from(parent.context).inflate(
                        R.layout.textview_item,
                        parent,
                        false) as TextView
        val key = getItem(position)
        val text = I18n.nativeLanguages[key]
        val pos = languages.indexOf(key)
        val ssb = SpannableStringBuilder()
        // For example, with a selection of [a, b], item b has pos 1 and is shown as "2. " followed
        // by its name, while unselected items get no prefix.
        if(pos>=0) {
            ssb.span("${pos + 1}. ", wrap(style.highlight))
        }
        val startLanguage = ssb.length
        ssb.append("$text")

        // Both this span and the highlight below cover only the name range that starts at
        // startLanguage, so the number prefix keeps the span it was given above.
        if(Typefaces.needsCoreSpan(key)) {
            ssb.setSpan(Typefaces.coreSpan(),startLanguage,ssb.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        if(pos>=0) {
            ssb.setSpan(wrap(style.highlight),startLanguage,ssb.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text=ssb
        return textView
    }
}
