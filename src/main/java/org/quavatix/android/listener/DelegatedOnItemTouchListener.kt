package org.quavatix.android.listener

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Hands the gestures on the list to the view holder under the touch point (see [DoubleTapListener]).
 */
class DelegatedOnItemTouchListener(recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val detector = GestureDetector(recyclerView.context, listener(recyclerView))

    private var disallowIntercept = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean =
        !disallowIntercept && detector.onTouchEvent(e)

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
}
