/*
 * Shows a KanjiAspectWidget as a horizontal row of selectable labels inside a nested RecyclerView.
 * bind builds a fresh Adapter for the item and swaps in a new RecyclerItemClickListener, so the
 * adapter is both the data source and the click handler. A click stores the new position in the
 * item and rebinds the whole row so the highlight moves. It then either reports the position
 * through notifyQueryChange or opens the buy dialog when the feature is locked for that position.
 */
package org.quavatix.dictionary.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.Features
import org.quavatix.android.init.P
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.localization.resources.s
import org.quavatix.android.metadata.SingleStringMetadata
import org.quavatix.android.purchases.startBuyDialog
import org.quavatix.android.purchases.Skus
import org.quavatix.android.style.Style
import org.quavatix.dictionary.widget.KanjiAspectWidget
import org.quavatix.japanese.dictionary.R

class KanjiAspectWidgetViewHolder(private val style: Style, view: View) : RecyclerView.ViewHolder(view)
{
    /**
     * Kept so that the previous listener can be removed on rebind; without this, each bind would
     * stack another listener on the same RecyclerView.
     */
    private var touchListener: RecyclerItemClickListener? = null

    fun bind(item: KanjiAspectWidget) {
        // The holder's root view must itself be a RecyclerView, otherwise this cast throws.
        val recyclerView = itemView as RecyclerView
        val adapter = Adapter(style, recyclerView, item)
        recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
            touchListener?.let { removeOnItemTouchListener(it) }
            val listener = RecyclerItemClickListener(recyclerView.context, this, adapter)
            touchListener = listener
            addOnItemTouchListener(listener)
        }
    }

    class KanjiAspectWidgetItemViewHolder(style: Style, view: View)
        : RecyclerView.ViewHolder(view)

    /**
     * Declared inner so that onItemClick can call the outer bind to rebuild the row after a
     * selection.
     */
    inner class Adapter(
            private val style: Style,
            view: View,
            private val item: KanjiAspectWidget
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickListener.OnItemClickListener {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bind(holder.itemView as TextView, position)
        }

        private fun bind(view: TextView, position: Int) {
            // The selected position is highlighted. Other entries are normal if Features.isFeatureEnabled allows
            // them in the current unlock state, otherwise dimmed.
            val fg = if(position == item.position) style.highlight
            else if(Features.isFeatureEnabled(item.featureId, Skus.isUnlocked(), position)) style.main
            else style.mainDim
            view.setTextColor(fg.foregroundColor)
            view.setTextSize(P.mainTextSize())
            // The label's string id from item.stringIds at this position is kept in the tag as
            // metadata, alongside the displayed text resolved from the same id.
            view.tag = SingleStringMetadata(item.stringIds[position])
            view.text = view.s(item.stringIds[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.selecter_textview, parent, false)
            return KanjiAspectWidgetItemViewHolder(style, view)
        }

        override fun getItemCount(): Int {
            // One label per string id, so an empty stringIds list gives an empty row.
            return item.stringIds.size
        }

        override fun onItemClick(view: View, position: Int): Boolean {
            item.position = position
            this@KanjiAspectWidgetViewHolder.bind(item)
            // The selection and highlight move even for a locked position; only the query change
            // is withheld, and the buy dialog opens instead.
            if (Features.isFeatureEnabled(item.featureId, Skus.isUnlocked(), position)) {
                item.notifyQueryChange.invoke(position)
            } else {
                view.context.startBuyDialog()
            }
            return true
        }

        override fun onItemLongClick(view: View, position: Int) {
        }
    }
}
