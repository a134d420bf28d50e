/*
 * Extension helpers that find a child view by id and configure it in one call. The views must
 * exist under the receiver because each lookup uses !!. The RecyclerView helpers set a vertical or
 * given-orientation LinearLayoutManager and attach touch handling. configureRecyclerView and
 * configureFixedRecyclerView also wire item clicks back to the adapter, which must implement
 * OnItemClickListener.
 */
package org.quavatix.android.search

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.Size
import org.quavatix.android.listener.DelegatedOnItemTouchListener
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.japanese.dictionary.R

/**
 * Shrinks the total-hits label to Size.MICRO and applies the caller's colour.
 */
fun View.configureTotalHitsView(textColor: Int): TextView =
		findViewById<TextView>(R.id.totalHitsView)!!.apply {
			textSize = Size.MICRO
			setTextColor(textColor)
		}

fun View.configureDelegatedRecyclerView(
		recyclerViewId: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
		scrollListener: RecyclerView.OnScrollListener): RecyclerView =
		findViewById<RecyclerView>(recyclerViewId)!!.apply {
			layoutManager = LinearLayoutManager(this@configureDelegatedRecyclerView.context)
			this.adapter = adapter

			// The touch listener is given this RecyclerView itself.
			addOnItemTouchListener(DelegatedOnItemTouchListener(this))

			// Clearing first leaves only the given scroll listener attached, even if this is
			// called again on the same view.
			clearOnScrollListeners()
			addOnScrollListener(scrollListener)

			// Tells RecyclerView that adapter changes do not alter its own size.
			setHasFixedSize(true)
		}

fun <T> View.configureRecyclerView(
		recyclerViewId: Int, adapter: T, orientation: Int): RecyclerView
		where  T : RecyclerView.Adapter<RecyclerView.ViewHolder>, T : RecyclerItemClickListener.OnItemClickListener =
		findViewById<RecyclerView>(recyclerViewId)!!.apply {
			this.adapter       = adapter
			layoutManager      = LinearLayoutManager(this@configureRecyclerView.context, orientation, false)
			// Taps are routed to the adapter's onItemClick and onItemLongClick.
			addOnItemTouchListener(RecyclerItemClickListener(this@configureRecyclerView.context!!, this, adapter))

		}



fun <T> View.configureFixedRecyclerView(
		recyclerViewId: Int, adapter: T, orientation: Int): RecyclerView
		where T : RecyclerView.Adapter<RecyclerView.ViewHolder>, T : RecyclerItemClickListener.OnItemClickListener  =
		findViewById<RecyclerView>(recyclerViewId)!!.apply {
			this.adapter       = adapter
			layoutManager      = LinearLayoutManager(this@configureFixedRecyclerView.context, orientation, false).apply {
				// Auto-measure is turned off, so the layout manager does not size the RecyclerView
				// from its children.
				isAutoMeasureEnabled = false
			}
			addOnItemTouchListener(RecyclerItemClickListener(this@configureFixedRecyclerView.context!!, this, adapter))
		}
