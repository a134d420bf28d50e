package org.quavatix.android.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A drawable that draws text inside a target and more text curved along an arc around it.
 */
class TargetShapedDrawable(insideTextString: String, outsideTextString: String, private val spacing:
Float, extraSpacing: Float, private val insidePaint: Paint, private val outsidePaint: Paint,
                           private val minWidth: Float = 30f, private val minHeight: Float = 15f,
                           private val moreLength: Float = 10f
) : Drawable() {

    private val insideText = insideTextString.trim()
    private val outsideText = outsideTextString.trim()
    private val path = Path()
    private val drawableWidth: Int
    private val drawableHeight: Int
    private val offsetX: Float
    val offsetY: Float

    init {
        val textBounds = Rect()
        // This gets the bounds of the inside text
        insidePaint.getTextBounds(insideText, 0, insideText.length, textBounds)
        var marginW = 0f
        var marginH = 0f
        // We calculate the margins from the minimum size and the spacing.
        if (minWidth > textBounds.width() + spacing * 2) marginW = minWidth - textBounds.width() -
                spacing * 2
        if (minHeight > textBounds.height() + spacing * 2) marginH = minHeight - textBounds.height() -
                spacing * 2
        // insideRectF is a RectF bounding the inner circle around the inside text.
        val insideRectF = RectF(
                textBounds.left.toFloat() - spacing - marginW / 2,
                textBounds.top.toFloat() - spacing - marginH / 2,
                textBounds.right.toFloat() + spacing + marginW / 2,
                textBounds.bottom.toFloat() + spacing + marginH / 2)
        // This is the right half of the ellipse, sweeping clockwise from the top (-90°) down to
        // the bottom.
        path.arcTo(insideRectF, -90f, 180f)

        // This is centering the outsideText on the outside of the inner circle
        val insideMeasure = PathMeasure(path, false)
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        // This samples the point half the outside text's width plus moreLength along the inner
        // arc. The tangent there sets how far the outer arc sweeps.
        insideMeasure.getPosTan(outsidePaint.measureText(outsideText) / 2 + moreLength, pos, tan)
        // The angle of the tangent vector, in degrees, is used as half the sweep of the text arc.
        val rotationInDegrees = Math.toDegrees(Math.atan2(tan[1].toDouble(), tan[0].toDouble()))
                .toFloat()

        path.reset()
        val outsideTextRect = RectF(
                insideRectF.left - outsidePaint.textSize,
                insideRectF.top - outsidePaint.textSize,
                insideRectF.right + outsidePaint.textSize,
                insideRectF.bottom + outsidePaint.textSize)
        // This arc is textSize larger on every side and is symmetric about the top. It is used
        // only to measure bounds.
        path.arcTo(
                outsideTextRect,
                -90f - rotationInDegrees,
                rotationInDegrees * 2)


        val computedBounds = RectF()
        path.computeBounds(computedBounds, true)
        val updatedBounds = Rect()
        computedBounds.roundOut(updatedBounds)
        // The drawable size covers both the arc and the inside text.
        updatedBounds.union(textBounds)
        drawableWidth = updatedBounds.width()
        drawableHeight = updatedBounds.height()

        // The offsets move the text origin so that everything fits inside the drawable bounds.
        offsetX = (textBounds.left - updatedBounds.left).toFloat()
        // Moves the baseline down so the topmost point lands at y=0. For example, a top of -40
        // puts the baseline at 40.
        offsetY = -updatedBounds.top.toFloat()
        path.reset()
        insideRectF.offset(offsetX, offsetY)
        // The text path is the inner ellipse shifted into drawable coordinates. Glyphs sit above
        // their baseline, so they fall outside the ellipse.
        path.arcTo(
                insideRectF,
                -90f - rotationInDegrees,
                rotationInDegrees * 2)
        setBounds(0, 0, updatedBounds.width(), updatedBounds.height())
    }

    override fun draw(canvas: Canvas) {
        // These paints belong to the caller, so clearing their shadows on every draw also affects
        // other users of them.
        insidePaint.setShadowLayer(0f, 0f, 0f, 0)
        outsidePaint.setShadowLayer(0f, 0f, 0f, 0)

        // Text on outside of displayed circle
        canvas.drawTextOnPath(outsideText, path, moreLength, 0f, outsidePaint)
        // Text inside the circle
        canvas.drawText(insideText, 0, insideText.length, offsetX, offsetY, insidePaint)
    }

    override fun setAlpha(alpha: Int) {
        // This changes the shared paints themselves, not a copy.
        insidePaint.alpha = alpha
        outsidePaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        insidePaint.colorFilter = colorFilter
        outsidePaint.colorFilter = colorFilter
    }

    override fun getIntrinsicHeight(): Int {
        return drawableHeight
    }

    override fun getIntrinsicWidth(): Int {
        return drawableWidth
    }

    override fun getOpacity(): Int {
        // Only glyphs are painted, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT
    }
}
