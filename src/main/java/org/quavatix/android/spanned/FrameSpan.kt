/*
 * Draws a text run inside a stroked rectangle, with text and frame both in the given color.
 * getSize stores the framed width in a field that draw reads later, so getSize must run before
 * draw for the frame to match the text.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class FrameSpan(
        private val color: Int,
        private val padding: Int = 0,
        private val strokeWidth: Float = 1f
) : ReplacementSpan() {
    private val strokePaint = Paint()
    /**
     * Set only by getSize; until then it is 0, giving a frame of zero width.
     */
    private var width = 0

    init {
        strokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@FrameSpan.strokeWidth
            color = this@FrameSpan.color
            isAntiAlias = true
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.drawRect(x, top.toFloat(), x + width, bottom.toFloat(), strokePaint)
        // The shared paint's color is saved and restored so text after this span keeps its own
        // color.
        val oldcolor = paint.color
        paint.color = color
        canvas.drawText(text, start, end, x + padding + strokeWidth, y.toFloat(), paint)
        paint.color = oldcolor
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        // Text width plus padding and stroke on both sides; for example, 50 px of text with
        // padding 4 and stroke 1 gives 50 + 8 + 2 = 60.
        width = (paint.measureText(text, start, end) + padding*2 + 2*strokeWidth).toInt()
        return width
    }
}
