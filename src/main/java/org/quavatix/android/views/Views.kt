/*
 * Helpers that hide a view when a touch starts outside it, and that test a screen point against a
 * view's on-screen bounds.
 */
package org.quavatix.android.views

import android.view.MotionEvent
import android.view.View

fun View.isVisible(motionEvent: MotionEvent? = null): Boolean {
    // Given a touch, a press outside a visible view sets it to GONE before its visibility is
    // returned.
    if (null != motionEvent && isPointOutsideView(motionEvent, this)) {
        visibility = View.GONE
    }

    return this@isVisible.visibility == View.VISIBLE
}

fun isPointOutsideView(motionEvent: MotionEvent, view: View, pos: IntArray = IntArray(2)) = (motionEvent.action == MotionEvent.ACTION_DOWN
            && view.visibility == View.VISIBLE
            && isPointOutsideView(motionEvent.rawX, motionEvent.rawY, view, pos))

fun isPointOutsideView(x: Float, y: Float, view: View, pos: IntArray): Boolean {
    // x and y are raw screen coordinates, and pos receives the view's screen location. Points
    // exactly on an edge count as inside.
    view.getLocationOnScreen(pos)

    // point is outside view bounds
    return if (x < pos[0] || x > pos[0] + view.width || y < pos[1] || y > pos[1] + view.height)
        true
    else
        false
}
