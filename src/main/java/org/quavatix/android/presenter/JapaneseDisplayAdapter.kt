/*
 * Lists five fixed display choices and keeps one of them selected. A click stores the matching
 * kanji, katakana and hiragana preferences through P.set, then rebinds every row so that
 * JapaneseDisplayViewHolder marks only the selected one.
 */
package org.quavatix.android.presenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.init.P
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.japanese.dictionary.R

class JapaneseDisplayAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(),RecyclerItemClickListener.OnItemClickListener {
    /**
     * Index of the selected row; starting at 1 means the second row is marked before any click.
     */
    private var isSet = 1

    override fun onItemLongClick(view: View, position: Int) {

    }

    override fun onItemClick(view: View, isSet: Int): Boolean {
        this.isSet = isSet

        // Each index maps to the kanji, katakana and hiragana preferences, in that order. For
        // example, 3 replaces kanji and captions both kana. Indexes outside 0..4 throw.
        val (kanjiPref, katakanaPref, hiraganaPref) = when(isSet) {
            0 -> Triple(PreferenceForJapaneseChars.CAPTION, PreferenceForJapaneseChars.KEEP, PreferenceForJapaneseChars.KEEP)
            1 -> Triple(PreferenceForJapaneseChars.CAPTION, PreferenceForJapaneseChars.CAPTION, PreferenceForJapaneseChars.CAPTION)
            2 -> Triple(PreferenceForJapaneseChars.REPLACE, PreferenceForJapaneseChars.KEEP, PreferenceForJapaneseChars.KEEP)
            3 -> Triple(PreferenceForJapaneseChars.REPLACE, PreferenceForJapaneseChars.CAPTION, PreferenceForJapaneseChars.CAPTION)
            4 -> Triple(PreferenceForJapaneseChars.REPLACE, PreferenceForJapaneseChars.REPLACE, PreferenceForJapaneseChars.REPLACE)
            else -> throw Exception("unsupported choice " + isSet)
        }

        P.set(P.USER_KANJI, kanjiPref)
        P.set(P.USER_KATAKANA, katakanaPref)
        P.set(P.USER_HIRAGANA, hiraganaPref)
        // Rebinding all rows clears the check on the previously selected row as well as setting it
        // on the new one.
        notifyDataSetChanged()

        return true

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.flow_onboarding_japanese_display_item, null, false)
        return JapaneseDisplayViewHolder(v)
    }

    /**
     * Must stay equal to the number of choices handled here and in JapaneseDisplayViewHolder.bind,
     * which throws for any other index.
     */
    override fun getItemCount() = 5

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as JapaneseDisplayViewHolder).bind(position, position == isSet)
    }

}
