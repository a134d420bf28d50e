/*
 * Displays a phantom analysis entry as plain text in an InfoView without reacting to any gesture.
 */
package org.quavatix.android.i18n.japanese.analysis

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.views.InfoView
import org.quavatix.i18n.japanese.analysis.PhantomInfo

/**
 * Binds [PhantomInfo] to [InfoView]s.
 */
class PhantomViewHolder(private val infoView : InfoView, private val style : ProvideInfoStyle) : RecyclerView.ViewHolder(infoView), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    fun bind(item : PhantomInfo) {
        infoView.informable = item
        // The tag holds the item as in the other holders, though no handler here reads it back.
        infoView.tag = item
        // Text is drawn at 1.2 times the secondary size, and nothing else about the item, such as
        // collapse state, is read.
        infoView.textSize = style.secondarySize * 1.2f
        infoView.style = style
        infoView.text = item.charSequence
    }

    /**
     * Every gesture callback returns false or does nothing, so the holder never consumes a tap,
     * press, fling or scroll.
     */
    override fun onDoubleTap(e: MotionEvent?) : Boolean = false
    override fun onSingleTapConfirmed(e: MotionEvent?) : Boolean = false
    override fun onDoubleTapEvent(e: MotionEvent?) : Boolean = false
    override fun onScroll(e1 : MotionEvent?, e2 : MotionEvent?, distanceX: Float, distanceY: Float) : Boolean = false
    override fun onShowPress(e : MotionEvent?) { }
    override fun onDown(e : MotionEvent?) : Boolean = false
    override fun onFling(e1 : MotionEvent?, e2 : MotionEvent?, velocityX: Float, velocityY: Float) : Boolean = false
    override fun onLongPress(e : MotionEvent?) { }
    override fun onSingleTapUp(e : MotionEvent?) : Boolean = false
}
