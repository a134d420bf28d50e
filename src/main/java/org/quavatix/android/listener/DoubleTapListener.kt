/*
 * Routes GestureDetector callbacks to the RecyclerView item under the touch point. Each callback
 * finds the child view at the event's x,y and forwards the event only if that child's ViewHolder
 * itself implements the matching gesture interface. Otherwise the event counts as unhandled and
 * returns false.
 */
package org.quavatix.android.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DoubleTapListener(private val recyclerView: RecyclerView) : GestureDetector.SimpleOnGestureListener(),
    GestureDetector.OnDoubleTapListener {

    /**
     * Returns null when no child lies under the point, such as a tap on empty space below the last
     * item.
     */
    fun viewHolder(e: MotionEvent) : RecyclerView.ViewHolder? {
        val child: View = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        return recyclerView.getChildViewHolder(child)
    }

    /**
     * Long press has no result, so an unmatched holder simply drops it.
     */
    override fun onLongPress(e: MotionEvent) {
        viewHolder(e)?.let {
            if (it is GestureDetector.OnGestureListener) {
                it.onLongPress(e)
            }
        }
    }

    override fun onSingleTapUp(e: MotionEvent) : Boolean {
        return viewHolder(e)?.let {
            if (it is GestureDetector.OnGestureListener) {
                it.onSingleTapUp(e)
            } else {
                false
            }
        } ?: false
    }

    /**
     * This check and the confirmed-tap check test for OnDoubleTapListener, not OnGestureListener,
     * so a holder must implement that interface to receive these events.
     */
    override fun onDoubleTap(e: MotionEvent) : Boolean {
        return viewHolder(e)?.let {
            if (it is GestureDetector.OnDoubleTapListener) {
                it.onDoubleTap(e)
            } else {
                false
            }
        } ?: false
    }

    override fun onSingleTapConfirmed(e: MotionEvent) : Boolean {
        return viewHolder(e)?.let {
            if (it is GestureDetector.OnDoubleTapListener) {
                it.onSingleTapConfirmed(e)
            } else {
                false
            }
        } ?: false
    }
}
