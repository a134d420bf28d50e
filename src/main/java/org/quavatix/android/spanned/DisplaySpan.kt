/*
 * Replaces the covered text with the romaji string, sized to its measured width rounded up and
 * drawn on the baseline with the paint it is given. Only a ForegroundColorSpan's color is taken
 * from span.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan

class DisplaySpan(private val romaji: String, private val span: CharacterStyle) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = Math.ceil(paint.measureText(romaji, 0, romaji.length).toDouble()).toInt()

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        span.let { if (it is ForegroundColorSpan) paint.apply { color = it.foregroundColor } }

        canvas.drawText(romaji, 0, romaji.length, x, y.toFloat(), paint)
    }
}
