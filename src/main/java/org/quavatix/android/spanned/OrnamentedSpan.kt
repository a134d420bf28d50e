/*
 * Draws a text run on a filled and/or stroked shape (a rectangle, an oval or a rounded rectangle)
 * sized from the run's glyph bounds. getSize writes those bounds into the shared rect field and
 * returns the padded width. draw then reads the same rect to place the shape, so it depends on
 * getSize having run for the same text. The fill is painted first, then the outline, then the text
 * on top.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.style.ReplacementSpan
import org.quavatix.android.init.appDensity

class OrnamentedSpan(private val fillColor: Int? = null, private val strokeColor: Int? = null, strokeWidthDp: Float = 0f,
                     paddingDp: Int = 2, private val type: Int = RECTANGLE) : ReplacementSpan() {

    /**
     * Both dp values are multiplied by appDensity once, at construction.
     */
    private val strokeWidth = strokeWidthDp * appDensity
    private val padding = paddingDp * appDensity
    private val ornamentPaint = Paint()
    private var rect = Rect()
    private val rectF = RectF()

    init {
        ornamentPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@OrnamentedSpan.strokeWidth
            isAntiAlias = true
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The bounds are relative to the baseline origin, so y is added; the half-stroke inset
        // keeps the centered stroke inside the measured width.
        rectF.left = x + rect.left + 0.5f * strokeWidth
        rectF.top = y + rect.top - padding - 0.5f*strokeWidth
        rectF.right = x + rect.right + 2 * padding + 1.5f*strokeWidth
        rectF.bottom = y + rect.bottom + padding + 0.5f*strokeWidth
        if (fillColor != null) {
            ornamentPaint.apply {
                style = Paint.Style.FILL
                color = fillColor
            }
            if (type == RECTANGLE)
                canvas.drawRect(rectF, ornamentPaint)
            else if (type == OVAL)
                canvas.drawArc(rectF, 0f, 360f, false, ornamentPaint)
            else {
                // Any type other than RECTANGLE or OVAL ends up here, with a corner radius of a
                // third of the text size.
                canvas.drawRoundRect(rectF, paint.textSize / 3f, paint.textSize / 3f, ornamentPaint)
            }
        }
        // The outline is skipped entirely at zero width; without a strokeColor it takes the text
        // paint's current color.
        if (strokeWidth != 0f) {
            if (strokeColor != null) ornamentPaint.apply {
                style = Paint.Style.STROKE
                color = strokeColor
            }
            else ornamentPaint.apply {
                style = Paint.Style.STROKE
                color = paint.color
            }

            if (type == RECTANGLE)
                canvas.drawRect(rectF, ornamentPaint)
            else if (type == OVAL)
                canvas.drawArc(rectF, 0f, 360f, false, ornamentPaint)
            else {
                canvas.drawRoundRect(rectF, paint.textSize / 3f, paint.textSize / 3f, ornamentPaint)
            }
        }

        // Offset by padding and stroke so the glyphs sit inside the shape.
        canvas.drawText(text, start, end, x + padding + strokeWidth, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        paint.getTextBounds(text.toString(), start, end, rect)
        // For example, paddingDp 2 with appDensity 3 gives padding 6, so bounds 40 wide with no
        // stroke give ceil(40 + 12) = 52.
        return Math.ceil((rect.width().toFloat() + 2f * padding + 2f * strokeWidth).toDouble()).toInt()
    }

    companion object {
        val RECTANGLE = 0
        var OVAL = 1
            private set
        var ROUNDED = 2
            private set
    }
}
