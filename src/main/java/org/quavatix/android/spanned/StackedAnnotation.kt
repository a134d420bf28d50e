/*
 * Draws a base text run with a smaller string, displayed, below it in furiganaColor, centering the
 * narrower of the two over the wider. Both getSize and draw measure displayed at 0.7 of the
 * paint's text size and then restore the size, since the paint is shared with other text.
 * chooseHeight grows the line so the lower string fits.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.NoCopySpan
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan

class StackedAnnotation (val key: String, val value: String, private val displayed: String, private val furiganaColor: Int)
    : ReplacementSpan(), NoCopySpan, LineHeightSpan.WithDensity {

    override fun getSize(paint: Paint, sequence: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int  {
            val width = paint.measureText(sequence, start, end)
            val paintTextSize = paint.textSize
            paint.textSize = paintTextSize * 0.7f
            val rubyWidth = paint.measureText(displayed, 0, displayed.length)
            paint.textSize = paintTextSize
            // The width is that of the wider of the base run and the small string, rounded up.
            return Math.ceil((if (width > rubyWidth) width else rubyWidth).toDouble()).toInt()
    }

    override fun draw(canvas: Canvas, sequence: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (sequence == null) return
        val width = paint.measureText(sequence, start, end)
        val paintTextSize = paint.textSize
        paint.textSize = paintTextSize * 0.7f
        val rubyWidth = paint.measureText(displayed, 0, displayed.length)
        paint.textSize = paintTextSize
        // Positive when the base is wider; for example, a base of 40 and a small string of 60 give
        // -10, so the else branch moves the base right by 10.
        val rubyAdjust = (width - rubyWidth) / 2
        val color = paint.color
        if (rubyAdjust > 0) {
            canvas.drawText(sequence, start, end, x, y.toFloat(), paint)
            paint.textSize = paintTextSize * 0.7f
            paint.color = furiganaColor
            // Drawn below the baseline by 1.2 times the reduced text size.
            canvas.drawText(displayed, 0, displayed.length, x + rubyAdjust, y + paint.textSize * 1.2f, paint)
        } else {
            canvas.drawText(sequence, start, end, x - rubyAdjust, y.toFloat(), paint)
            paint.textSize = paintTextSize * 0.7f
            paint.color = furiganaColor
            canvas.drawText(displayed, 0, displayed.length, x, y + paint.textSize * 1.2f, paint)
        }
        paint.color = color
        paint.textSize = paintTextSize
    }

    override fun chooseHeight(sequence: CharSequence?, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt,
                              paint: TextPaint?) {
        if (paint == null) return
        // Ensures a line height of at least 2.5 text sizes; with size 20, top -20 and bottom 6,
        // bottom becomes 30 and descent grows by 24.
        val size = Math.ceil(paint.textSize * 2.5).toInt()
        val bottom = fm.bottom
        val top = fm.top
        if (bottom - top < size) {
            fm.bottom = top + size
            fm.descent += size - bottom + top
        }
    }

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt) {
        // With a null paint the other overload returns at once, so this call leaves fm unchanged.
        this.chooseHeight(text, start, end, spanstartv, v, fm, null)
    }

}
