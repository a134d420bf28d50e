/*
 * Draws a padded rounded rectangle over a shadowed view, placed in the coordinates of the
 * grandparent of the view it is drawn on. The shadowed view comes from a lambda that is called
 * again on every refreshLayout, so the target can change between layouts. shouldDraw starts false,
 * so nothing is drawn until a refresh finds the view visible, non-zero-sized and inside that
 * grandparent.
 */
package org.quavatix.android.discovery.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import org.quavatix.android.views.isDescendantOf
import kotlin.math.min

/**
 * A rounded rectangle shape that shadows another view.
 */
class ShadowingRoundRect(private val shadowedView: () -> View?,
                         private val padding: Int,
                         borderColor: Int?,
                         fillColor: Int?)
    : Shape(borderColor, fillColor) {

    companion object {
        private var BORDER_PADDING = 30
    }

    private var shouldDraw = false
    private var x: Int = 0
    private var y: Int = 0
    private var width: Int = 0
    private var height: Int = 0
    /**
     * This RectF is reused by every drawRoundedRect call instead of allocating one for each draw.
     */
    private val rectF = RectF()

    /**
     * The result is 10% of the shorter side plus one, capped at BORDER_PADDING; for example,
     * 200x100 gives min(30, 11) = 11, and 1000x500 gives 30.
     */
    private fun borderPadding(): Int {
        return min(BORDER_PADDING, (min(width, height) * 0.1f).toInt() + 1)
    }

    override fun drawOn(canvas: Canvas) {
        if (!shouldDraw) return
        // The border rectangle extends borderPadding beyond the padded fill rectangle on each side
        // and is drawn first, so the fill leaves only a rim of it visible.
        if (isDisplayBorder) drawRoundedRect(
                canvas,
                (x - borderPadding() - padding).toFloat(),
                (y - borderPadding() - padding).toFloat(),
                (x + width + borderPadding() + padding).toFloat(),
                (y + height + borderPadding() + padding).toFloat(),
                borderPaint)
        drawRoundedRect(
                canvas,
                (x - padding).toFloat(),
                (y - padding).toFloat(),
                (x + width + padding).toFloat(),
                (y + height + padding).toFloat(),
                paint)
    }

    private fun drawRoundedRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
        // The corner radius is a quarter of the shorter side; for example, a 120x40 rect gets a
        // radius of 10.
        val radius = min(bottom - top, right - left) / 4
        rectF.left = left
        rectF.top = top
        rectF.right = right
        rectF.bottom = bottom
        canvas.drawRoundRect(rectF, radius, radius, paint)
    }

    override fun refreshLayout(view: View) {
        val shadowed = shadowedView()
        shouldDraw = shadowed != null && shadowed.visibility == View.VISIBLE && shadowed
                .width != 0 && shadowed.height != 0
        (view.parent as? ViewGroup)?.let { container ->
            (container.parent as? ViewGroup)?.let {
                if (shadowed != null && shadowed.isDescendantOf(it)) {
                    val viewRect = Rect()
                    shadowed.getDrawingRect(viewRect)
                    it.offsetDescendantRectToMyCoords(shadowed, viewRect)
                    // Only the unpadded top-left corner and size are stored; padding and
                    // borderPadding are applied at draw time.
                    this.x = viewRect.left
                    this.y = viewRect.top
                    this.width = viewRect.width()
                    this.height = viewRect.height()
                } else {
                    shouldDraw = false
                }
            }
        }
    }
}
