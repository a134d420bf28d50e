/*
 * Shows a dictionary word entry in an InfoView, clamping it to two lines while collapsed, and maps
 * gestures onto the adapter. Single taps check the item during an action mode or else toggle
 * collapse or ask for more, long presses check it, and double taps navigate to its document. bind
 * keeps the item in the view's tag for the tap and long-press handlers to read back, and each
 * state change is followed by another bind so the line limit follows isCollapsed.
 */
package org.quavatix.android.i18n.japanese.analysis

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.Pack
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.infoNavigate
import org.quavatix.android.views.InfoView
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.japanese.analysis.WordInfo

class WordInfoViewHolder(private val infoView : InfoView, private val style : ProvideInfoStyle, private val infoAdapter : InformableAdapter) : RecyclerView.ViewHolder(infoView),
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    fun bind(item : WordInfo) {
        val selected = infoAdapter.selected[item.longId, false]
        infoView.informable = item
        infoView.tag = item
        infoView.textSize = style.secondarySize
        infoView.style = style
        // Int.MAX_VALUE lifts the line limit for an expanded entry.
        infoView.maxLines = if (!item.isCollapsed) Int.MAX_VALUE else 2
        infoView.text = item.charSequence
    }

    override fun onDown(e : MotionEvent) : Boolean = false

    override fun onShowPress(e : MotionEvent) { }

    override fun onSingleTapUp(e : MotionEvent) : Boolean = false

    override fun onDoubleTap(event: MotionEvent?) : Boolean = infoView.infoNavigate((infoView.informable as WordInfo).docId, Pack.JMDICT_TYPE)

    override fun onDoubleTapEvent(e : MotionEvent?) : Boolean = false

    override fun onSingleTapConfirmed(e: MotionEvent) : Boolean {
        val item = infoView.tag as WordInfo
        // An open action mode takes precedence, so the row's half split only applies outside it.
        if (infoAdapter.actionMode != null) {
            infoAdapter.onChecked(infoView, item.longId)
        } else if (item.compound.states.size > 1) {
            // the half on the reading-direction start side toggles, the other half shows more
            val clickedStart = if (isAppDirectionRtl()) e.x >= infoView.width / 2 else e.x < infoView.width / 2
            if (clickedStart) {
                item.isCollapsed = !item.isCollapsed
            } else {
                infoAdapter.onMore(item)
            }
        } else {
            item.isCollapsed = !item.isCollapsed
        }
        bind(item)
        return true
    }

    override fun onLongPress(e : MotionEvent) {
        val item = infoView.tag as WordInfo
        // A long press checks the item whether or not an action mode is open, then rebinds the
        // row.
        infoAdapter.onChecked(infoView, item.longId)
        bind(item)
    }

    override fun onFling(e1 : MotionEvent, e2 : MotionEvent, velocityX: Float, velocityY: Float) : Boolean = false

    override fun onScroll(e1 : MotionEvent, e2 : MotionEvent, distanceX: Float, distanceY: Float) : Boolean = false
}
