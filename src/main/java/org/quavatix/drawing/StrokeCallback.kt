/*
 * ItemTouchHelper callback for the strokes list. getMovementFlags lets only StrokeViewHolder rows
 * move, onMove hands a reorder to the adapter, and onSwiped hands it a removal by adapter
 * position. setHorizontalOrientation swaps which axis drags and which axis swipes.
 */
package org.quavatix.drawing

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Strokes in the list can be dragged along it to reorder them, and swiped across it to remove
 * them; the buttons stay put.
 */
class StrokeCallback(private val adapter: StrokesAdapter) : ItemTouchHelper.Callback() {

    private var horizontal = false

    fun setHorizontalOrientation(horizontal: Boolean) {
        this.horizontal = horizontal
    }

    /**
     * In a horizontal list a drag goes left or right and a swipe goes up or down, the reverse of
     * the vertical case. Any other holder gets 0, so it can be neither dragged nor swiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder !is StrokeViewHolder) 0
        else if (horizontal) makeMovementFlags(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
        else makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false refuses a drop onto a non-stroke row, so the adapter is not told and the
        // rows stay where they are.
        if (target !is StrokeViewHolder) return false
        adapter.onItemMove(viewHolder, viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = adapter.onItemDismiss(viewHolder.adapterPosition)
}
