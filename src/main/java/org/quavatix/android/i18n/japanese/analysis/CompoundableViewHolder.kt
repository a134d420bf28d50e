/*
 * Shows one compound analysis entry in an InfoView and turns single taps on it into collapse
 * toggles or requests for more. bind copies the item into the view and stores it as the view's
 * tag, which onSingleTapConfirmed reads back, so bind must run before any tap is handled. After
 * each tap the holder calls bind again so the view redraws from the changed item.
 */
package org.quavatix.android.i18n.japanese.analysis

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.adapter.InformableAdapter
import org.quavatix.android.dipToPixels
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.init.appContext
import org.quavatix.android.views.InfoView
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.japanese.analysis.CompoundableInfo

class CompoundableViewHolder(private val infoView : InfoView, private val style : ProvideInfoStyle, private val infoAdapter : InformableAdapter) : RecyclerView.ViewHolder(infoView),
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    fun bind(item : CompoundableInfo) {
        infoView.tag = item
        infoView.informable = item
        infoView.textSize = style.secondarySize * 1.2f
        infoView.style = style
        // Entries whose matchResult is 2 or more get at least 48dp of height; all others have no
        // minimum.
        infoView.setMinHeight(if(item.matchResult >= 2) appContext.dipToPixels(48f).toInt() else 0)
        infoView.text = item.charSequence
    }

    override fun onDown(e : MotionEvent?) : Boolean = false

    override fun onShowPress(e : MotionEvent?) { }

    override fun onSingleTapUp(e : MotionEvent?) : Boolean = false

    override fun onDoubleTap(e : MotionEvent?) : Boolean = false

    override fun onDoubleTapEvent(e : MotionEvent?) : Boolean = false

    override fun onSingleTapConfirmed(e: MotionEvent) : Boolean {
        val item = infoView.tag as CompoundableInfo
        // With several compound states the row is split at width / 2 (integer division): at width
        // 400 in a left-to-right app, x 150 toggles and x 200 asks for more; in a right-to-left
        // app, x 200 toggles.
        if (item.compound.states.size > 1) {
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

    override fun onLongPress(e : MotionEvent?) { }

    override fun onFling(e1 : MotionEvent?, e2 : MotionEvent?, velocityX : Float, velocityY : Float) : Boolean = false

    override fun onScroll(e1 : MotionEvent?, e2 : MotionEvent?, distanceX : Float, distanceY : Float) : Boolean = false
}
