/*
 * Contract for a component that accepts forwarded MotionEvents and returns no result.
 */
package org.quavatix.android.interfaces

import android.view.MotionEvent

interface MotionEventDispatcher {
    fun dispatchTouchEvent(motionEvent: MotionEvent)
}
