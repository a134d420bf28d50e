/*
 * Drives the secondary info list and paged loading from scrolls of the main result list. Each
 * scroll passes the visible window to ResultAdapter.onMainScroll and moves the info list to the
 * position it returns. Then, if an updater is set, more content is requested once the view nears
 * the end while fewer content items are loaded than totalHits reports.
 */
package org.quavatix.dictionary.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.presenter.InfiniteOnScrollListener
import org.quavatix.dictionary.flow.WordView

/**
 * totalHits defaults to returning null; the loaded content count then counts as the total, so no
 * further fetch is ever requested.
 */
class MainScrollListener(
    private val infoView: Fetcher<RecyclerView?>,
    private val totalHits: Fetcher<Int?> = {null}) : InfiniteOnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val view = infoView()
        val adapter: InformableAdapter? = view?.adapter as? InformableAdapter
        if (view != null && adapter != null) {
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val range = manager.findLastVisibleItemPosition() - first
            // The main list's adapter must be a ResultAdapter, or this cast throws.
            val resultAdapter = recyclerView.adapter as ResultAdapter
            val scrolledPosition = resultAdapter.onMainScroll(first, range, resultAdapter.itemCount)
            // ensure position is valid
            if (scrolledPosition >= 0 && scrolledPosition < adapter.itemCount) {
                view.scrollToPosition(scrolledPosition)
            }
            if (updater != null) {
                val last = manager.findLastVisibleItemPosition()
                // Only items in the content group are counted, so this can differ from itemCount.
                val currentCount = resultAdapter.groupSize(WordView.GROUP_CONTENT)
                // need at least one element to fetch
                if (resultAdapter.itemCount != 0) {
                    val totalToSee = totalHits() ?: currentCount
                    // not everything is fetched
                    if (totalToSee is Int
                            && currentCount != totalToSee
                            && last >= resultAdapter.itemCount - 10) {
                        // With 40 items and the last visible position at 31, 31 >= 30 triggers
                        // this call, passing the number of loaded content items.
                        updater?.invoke(currentCount)
                    }
                }
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }
}
