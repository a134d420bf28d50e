/*
 * Lays out a fixed set of Card objects, one row per card, each inflated from about_card and bound
 * through AboutCardViewHolder. Every position reports the same view type, so the exception branch
 * is reached only if another type is passed in.
 */
package org.quavatix.android.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.about.AboutCardViewHolder
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.japanese.dictionary.R

class AboutAdapter2(
    private val style:ProvideCoreStyle, vararg private val items: Card
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ABOUT_CARD = 0
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = ABOUT_CARD

    /**
     * With as?, a holder of any other type is left unbound instead of crashing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AboutCardViewHolder)?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ABOUT_CARD -> AboutCardViewHolder(
                style,
                inflater.inflate(R.layout.about_card, parent, false)
            )
            else -> throw Exception("unsupported viewType $viewType")
        }
    }
}
