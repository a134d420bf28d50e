/*
 * Shows a QueryWidget as a horizontal strip of selectable query strings inside a row whose own
 * view is a RecyclerView. bind installs a new inner Adapter, layout manager and click listener
 * each time. A tap records the position on the QueryWidget and rebinds to redraw the colors. Then
 * it either reports the query change or opens the buy dialog, depending on whether that position's
 * feature is enabled.
 */
package org.quavatix.dictionary.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.Features
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.purchases.Skus
import org.quavatix.android.purchases.startBuyDialog
import org.quavatix.android.style.Style
import org.quavatix.dictionary.widget.QueryWidget
import org.quavatix.japanese.dictionary.R

class QueryWidgetViewHolder(private val style: Style, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Kept so bind can remove the previous listener before adding a new one; without it, listeners
     * would pile up on the reused RecyclerView.
     */
    private var touchListener: RecyclerItemClickListener? = null
    
    inner class Adapter(private val style: Style, view: View, private val item: QueryWidget)
            : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickListener.OnItemClickListener {
        
        override fun onItemClick(view: View, position: Int): Boolean {
            // The position is stored and the strip rebuilt before the feature check, so the tapped
            // entry takes the highlight whether or not it is enabled.
            item.position = position
            this@QueryWidgetViewHolder.bind(item)
            
            if (Features.isFeatureEnabled(item.featureId, Skus.isUnlocked(), position)) {
                item.notifyQueryChange.invoke(position)
            } else view.context.startBuyDialog()
            
            return true
        }
        
        override fun onItemLongClick(view: View, position: Int) {}
        
        private fun bind(view: TextView, position: Int) {
            view.apply {
                val query = item.queries[position]
                // The selected position wins first; other entries are main-colored when enabled
                // for the current unlock state and dimmed otherwise.
                setTextColor(when (position) {
                    item.position -> style.highlight.foregroundColor
                    else -> when {
                        Features.isFeatureEnabled(item.featureId, Skus.isUnlocked(), position) ->
                            style.main.foregroundColor
                        else -> style.mainDim.foregroundColor
                    }
                })
                setTextSize(style.mainSize)
                text = query
            }
        }
        
        override fun getItemCount(): Int = item.queries.size
        
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast requires the root of selecter_textview to be a TextView.
            bind(holder.itemView as TextView, position)
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return QueryWidgetItemViewHolder(
                    style,
                    LayoutInflater.from(parent.context)
                            .inflate(R.layout.selecter_textview, parent, false)
            )
        }
    }
    
    class QueryWidgetItemViewHolder(style: Style, view: View)
        : RecyclerView.ViewHolder(view)
    
    fun bind(item: QueryWidget) {
        /**
         * The row's view must itself be a RecyclerView, or this cast throws.
         */
        val mRecyclerView = itemView as RecyclerView
        val adapter = Adapter(style, mRecyclerView, item)
        mRecyclerView.adapter = adapter
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context,
                LinearLayoutManager.HORIZONTAL, false)
        touchListener?.let { mRecyclerView.removeOnItemTouchListener(it) }
        val listener = RecyclerItemClickListener(mRecyclerView.context, mRecyclerView, adapter)
        touchListener = listener
        mRecyclerView.addOnItemTouchListener(listener)
    }
}
