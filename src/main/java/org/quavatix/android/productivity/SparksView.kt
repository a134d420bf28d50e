/*
 * Draws a small dot that moves in a straight line between two screen points over 11 frames. Each
 * call to animate records the endpoints and restarts at frame 0, and onDraw then redraws itself
 * until the last frame.
 */
package org.quavatix.android.productivity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

@SuppressLint("ViewConstructor")
class SparksView(context : Context) : View(context) {

    val p : Paint = Paint()
    val velocity = 0.1f
    val from : IntArray = IntArray(2)
    val to : IntArray = IntArray(2)
    var frame = 0

    fun animate(view1: View, view2 : View) {
         view1.getLocationOnScreen(from); view2.getLocationOnScreen(to)
         // With velocity 0.1 the limit is 10. If the dot is still moving, the running loop picks
         // up the reset frame, so invalidate is only needed to restart a loop that has stopped.
         val stopped = frame > 1 / velocity
         frame = 0
         if (stopped) invalidate()
    }

    override fun onDraw(canvas : Canvas) {
        super.onDraw(canvas)
        if (frame > 1 / velocity) return
        // Linear interpolation: at frame 5 the dot sits halfway, and at frame 10 it reaches the
        // target.
        val x = from[0] + (frame * (to[0] - from[0]) * velocity)
        val y = from[1] + (frame * (to[1] - from[1]) * velocity)
        val radius = 5.0f
        canvas.drawCircle(x, y, radius, p)

        // Each draw schedules the next one 40 ms later, about 25 frames per second, until the
        // spark reaches the target.
        handler.postDelayed({
            frame++
            invalidate()
        }, 40)
    }
}
