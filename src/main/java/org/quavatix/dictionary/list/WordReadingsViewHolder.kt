/*
 * Lays out all readings of a word widget in a centred scrolling container, one
 * WordReadingViewHolder per reading. Each bind passes the previous holders, the reading count and
 * a factory that inflates d_word_reading to fillAndReturnViewHolders. It keeps the returned list
 * and binds each holder to its reading by index.
 */
package org.quavatix.dictionary.list

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.views.centeredScrollingContainer2
import org.quavatix.android.views.fillAndReturnViewHolders
import org.quavatix.dictionary.widget.WordReadingsWidget
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.japanese.dictionary.R

class WordReadingsViewHolder<T>(val style: T, view: View)
    : RecyclerView.ViewHolder(view)
where T : PreferenceForJapaneseChars, T : ProvideWordStyle, T : ProvideCoreStyle {
    private val container = view.centeredScrollingContainer2()
    private var holders = emptyList<WordReadingViewHolder<T>>()
    fun bind(item: WordReadingsWidget) {
        holders = container.fillAndReturnViewHolders(holders, item.readings.size){
                layoutInflater, viewGroup -> WordReadingViewHolder<T>(style, layoutInflater.inflate(R.layout.d_word_reading, viewGroup, false))
        }
        holders.forEachIndexed { index, holder -> holder.bind(item,index) }
    }
}
