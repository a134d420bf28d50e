/*
 * Backs an `AdapterView` list of `Reference` entries, where an entry with an empty key renders as
 * a centered section title and every other entry renders as a key/value row. Both kinds are
 * separate view types, so recycled views always match the row kind. `getView` colours the key by
 * its group and builds the value from a localized string plus optional concept notes from
 * `References`. Clicks act only in dictionary mode: while purchases are locked they open the buy
 * dialog, and otherwise a non-title key is appended to the search input.
 */
package org.quavatix.android.adapter

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView

import org.quavatix.android.App
import org.quavatix.android.References
import org.quavatix.android.color
import org.quavatix.android.drawer.Reference
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.startBuyDialog
import org.quavatix.android.span
import org.quavatix.dictionary.searchInputView
import org.quavatix.japanese.dictionary.R

class ReferenceAdapter(private val context : Context, private val list : List<Reference>) : BaseAdapter(), AdapterView.OnItemClickListener {
    /**
     * Type 0 marks title rows and 1 marks key/value rows; with a count of two, the `convertView`
     * handed to `getView` comes from the same kind of row.
     */
    override fun getItemViewType(pos : Int) = if (getItem(pos).key == "") 0 else 1
    override fun getViewTypeCount() = 2
    override fun getCount() = list.size
    override fun getItem(pos : Int) = list[pos]
    override fun getItemId(pos : Int) = pos.toLong()

    override fun onItemClick(parent : AdapterView<*>?, view : View?, pos : Int, id : Long) {
        val item = getItem(pos)

        // Outside dictionary mode a click does nothing, and title rows never change the search
        // input.
        if (App.isDictionary())
            if (!Skus.isUnlocked())
                context.startBuyDialog()

            else
                if (item.key != "")
                    // The leading space keeps the key apart from text already typed; if no search
                    // view is found, nothing happens.
                    searchInputView(context)?.append(" ${item.key}")
    }

    override fun getView(pos : Int, convertView : View?, parent : ViewGroup?) : View {
        val item = getItem(pos)

        if (item.key == "") {
            // A recycled view is reused only when it is a `TextView`; otherwise a fresh title view
            // is inflated.
            val title : TextView = (convertView as? TextView) ?: LayoutInflater
                .from(context)
                .inflate(R.layout.reference_title,
                         parent,
                         false) as TextView

            val titleBuilder = SpannableStringBuilder()
            titleBuilder.span(context.loc(item.resId), AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER))
            title.text = titleBuilder

            return title
        }

        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.reference_item, parent, false)

        view.findViewById<TextView>(R.id.key)?.apply {
            val keyBuilder = SpannableStringBuilder()
            keyBuilder.span(item.key, ForegroundColorSpan(color(item.group)))
            text = keyBuilder
        }

        // For the verb-ending string, the key's ending from `References.verbEndingWith` is passed
        // as a format argument, and a key missing from that map throws.
        val value = if (item.resId == R.string.verbEndingWith)
            context.loc(item.resId, References.verbEndingWith[item.key] ?: throw Exception("missing termination ${item.key}"))
        else
            context.loc(item.resId)

        val spannable = SpannableStringBuilder(value)
        val t = References.tConcepts[item.key]
        val j = References.jConcepts[item.key]

        // With both concepts present, the value reads as value, then " (localized t)", then "
        // (j)", in that order.
        if (t != null) spannable.append(" (").append(context.loc(t)).append(")")
        if (j != null) spannable.append(" (").append(j).append(")")

        view.findViewById<TextView>(R.id.value)?.apply {
            text = spannable
        }

        return view
    }

    /**
     * The four part-of-speech groups share one theme colour, and any unknown group throws, which
     * makes `getView` fail for that row.
     */
    @Throws(Exception::class)
    fun color(group : Int) : Int =
        context.color(when (group) {
                          References.POS, References.VERB, References.NOUN, References.ADJECTIVE -> R.attr.LdPosColor
                          References.MISC                                                        -> R.attr.LdMiscColor
                          References.DIAL                                                        -> R.attr.LdDialColor
                          References.FIELD                                                       -> R.attr.LdFieldColor
                          References.KANJI                                                       -> R.attr.LdKanjiColor
                          References.WORD                                                        -> R.attr.LdWordColor
                          else                                                                   -> throw Exception("unupported group $group")
                      })
}
