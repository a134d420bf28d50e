/*
 * Turns touches on a RecyclerView into item click and long-click callbacks by feeding intercepted
 * events to a GestureDetector. The detector resolves the child under the event to an adapter
 * position and calls the listener only when that position is valid. A child's disallow request
 * switches interception off until the next ACTION_DOWN starts a new gesture.
 */
package org.quavatix.android.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(context: Context, recyclerView: RecyclerView, private val listener: OnItemClickListener?) : RecyclerView.OnItemTouchListener {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int): Boolean
        fun onItemLongClick(view: View, position: Int)
    }

    private val detector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes detector.onTouchEvent report a tap's release as handled, so
        // onInterceptTouchEvent returns true for that UP event.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val childView = recyclerView.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                val position = recyclerView.getChildAdapterPosition(childView)
                // RecyclerView gives NO_POSITION for a view that is being removed or not yet laid
                // out, and such items get no callback.
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onItemLongClick(childView, position)
                }
            }
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val childView = recyclerView.findChildViewUnder(e.x, e.y)
            return if (childView != null) {
                val position = recyclerView.getChildAdapterPosition(childView)
                if (position != RecyclerView.NO_POSITION) {
                    // A null listener yields false, the same result as a miss.
                    listener?.onItemClick(childView, position) ?: false
                } else {
                    false
                }
            } else {
                false
            }
        }
    })

    private var disallowIntercept = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent) : Boolean {
        // A new gesture resets the flag, so one child's earlier request never blocks later
        // gestures.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false
        }
        return if (disallowIntercept) {
            false
        } else {
            detector.onTouchEvent(e)
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }
}
