/*
 * Turns touches on a RecyclerView into item click and long-click callbacks that carry the adapter
 * position. Touch events are fed to a GestureDetector from onInterceptTouchEvent. Confirmed single
 * taps and long presses are mapped to the child under the touch point and its position, then
 * reported to the listener. Nothing is fed while a child has disallowed interception.
 */
package org.quavatix.drawing

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerItemClickListener(context: Context,
    recyclerView: RecyclerView, private val listener: OnItemClickListener?) :
    RecyclerView.OnItemTouchListener {
  private var disallowIntercept = false
  private val detector = GestureDetector(context,
      object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
          val view = recyclerView.findChildViewUnder(e.x, e.y)
          // A tap outside any child maps to -1, which equals NO_POSITION, so the non-null
          // assertion below is reached only when a child was found.
          val i = if (view == null) -1
          else recyclerView.getChildAdapterPosition(view)
          return if (i != RecyclerView.NO_POSITION && listener != null) listener.onItemClick(
              view!!, i)
          else false
        }

        override fun onLongPress(e: MotionEvent) {
          val view = recyclerView.findChildViewUnder(e.x, e.y) ?: return
          val i = recyclerView.getChildAdapterPosition(view)
          if (i != RecyclerView.NO_POSITION) {
            listener?.onItemLongClick(view, i)
          }
        }

        // Returning true makes the detector report the tap's up event as handled, so interception
        // claims it.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
      })

  /**
   * While interception is disallowed, events skip the detector entirely, so no taps or long
   * presses are seen.
   */
  override fun onInterceptTouchEvent(rv: RecyclerView,
      e: MotionEvent): Boolean = !disallowIntercept && detector.onTouchEvent(e)

  override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
  override fun onRequestDisallowInterceptTouchEvent(
      disallowIntercept: Boolean) {
    this.disallowIntercept = disallowIntercept
  }

  interface OnItemClickListener {
    fun onItemClick(view: View, position: Int): Boolean
    fun onItemLongClick(view: View, position: Int)
  }
}
