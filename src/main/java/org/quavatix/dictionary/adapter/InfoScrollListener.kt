/*
 * Keeps the main result list in step with a secondary list. On each scroll of the secondary list,
 * the visible windows of both lists go to ResultAdapter.onInfoScroll. Each position it reports
 * back is rebound in place in the main list.
 */
package org.quavatix.dictionary.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.dictionary.list.TextViewHolder

/**
 * resultView is fetched anew on every scroll, so nothing happens while it yields null or a list
 * whose adapter is not a ResultAdapter.
 */
class InfoScrollListener(private val resultView : Fetcher<RecyclerView?>) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val view = resultView()
        val adapter: ResultAdapter? = view?.adapter as? ResultAdapter
        if (view != null && adapter != null) {
            // Both lists must use a LinearLayoutManager, or these casts throw.
            val manager = view.layoutManager as LinearLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            val innerManager = recyclerView.layoutManager as LinearLayoutManager
            val innerFirst = innerManager.findFirstVisibleItemPosition()
            val innerLast = innerManager.findLastVisibleItemPosition()
            // Range is the visible count minus one; for example, inner positions 3 to 7 give 4.
            val range = innerLast - innerFirst
            val itemsCount = recyclerView.adapter?.itemCount ?: 0
            val updated = adapter.onInfoScroll(first, last, innerFirst, range, itemsCount)
            updated.forEach { viewPosition ->
                val holder = view.findViewHolderForAdapterPosition(viewPosition.toInt()) 
                if (holder is TextViewHolder) {
                    holder.bind(adapter.get(viewPosition.toInt()), adapter)
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
