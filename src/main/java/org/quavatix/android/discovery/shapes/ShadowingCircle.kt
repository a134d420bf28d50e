/*
 * Draws a circle over a shadowed view, placed in the coordinates of the grandparent of the view it
 * is drawn on. refreshLayout must run before drawOn to set the center and radius. drawOn draws
 * nothing when the last refresh found the shadowed view null, not visible, zero-sized, or not
 * inside that grandparent. If the drawn view has no ViewGroup parent or grandparent, the previous
 * center and radius are kept.
 */
package org.quavatix.android.discovery.shapes

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import org.quavatix.android.views.isDescendantOf
import kotlin.math.sqrt

/**
 * A circle shape that shadows another view.
 */
class ShadowingCircle(private val shadowedView: View?,
                      private val scalingRatio: Float,
                      borderColor: Int?,
                      fillColor: Int?)
    : Shape(borderColor, fillColor) {

    private var shouldDraw = true
    private var radius: Float = 0f
    private var x: Float = 0f
    private var y: Float = 0f

    override fun drawOn(canvas: Canvas) {
        if (!shouldDraw) return
        // The border circle is 1.2 times the fill radius and is drawn first, so the fill covers
        // all but its outer ring.
        if (isDisplayBorder) canvas.drawCircle(x, y, radius * 1.2f, borderPaint)
        canvas.drawCircle(x, y, radius, paint)
    }

    override fun refreshLayout(view: View) {
        shouldDraw = shadowedView != null && shadowedView.visibility == View.VISIBLE && shadowedView
                .width != 0 && shadowedView.height != 0
        (view.parent as? ViewGroup)?.let { container ->
            (container.parent as? ViewGroup)?.let {
                if (shadowedView != null && shadowedView.isDescendantOf(it)) {
                    val viewRect = Rect()
                    shadowedView.getDrawingRect(viewRect)
                    it.offsetDescendantRectToMyCoords(shadowedView, viewRect)
                    this.x = viewRect.exactCenterX()
                    this.y = viewRect.exactCenterY()
                    // The radius is half the rect's diagonal times scalingRatio, so at ratio 1 the
                    // circle passes through the rect's corners; for example, a 60x80 rect gives a
                    // diagonal of 100 and a radius of 50.
                    this.radius = (sqrt(((viewRect.width() * viewRect.width()) + (viewRect.height() *
                            viewRect.height())).toDouble()).toFloat() / 2) * scalingRatio
                } else {
                    shouldDraw = false
                }
            }
        }
    }
}
