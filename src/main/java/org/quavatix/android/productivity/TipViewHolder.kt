/*
 * Fills one tip row with the tip's feature, group, use count and last-use value.
 */
package org.quavatix.android.productivity

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.japanese.dictionary.R

class TipViewHolder(private val view : View) : RecyclerView.ViewHolder(view), GestureDetector.OnGestureListener {

    /**
     * The !! checks make construction fail at once if the row layout lacks any of the four ids.
     */
    private val feature = view.findViewById<TextView>(R.id.feature)!!
    private val group = view.findViewById<TextView>(R.id.group)!!
    private val used = view.findViewById<TextView>(R.id.used)!!
    private val lastUsed = view.findViewById<TextView>(R.id.lastUsed)!!

    fun bind(item: Tip) {
        feature.text = item.feature
        group.text = item.group
        used.text = item.used.toString()
        // The last-use value is shown as its raw number.
        lastUsed.text = item.lastUsed.toString()
    }

    /**
     * Every gesture callback does nothing, and those that return a value return false, so no
     * gesture is consumed.
     */
    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }
}
