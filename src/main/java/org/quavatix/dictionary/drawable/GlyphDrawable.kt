/*
 * Renders one character, converted from its Int code by I18n.toString, as a fixed-size drawable.
 * The constructor measures the text's tight bounds with its own copy of the paint. Draw then
 * places the text so those bounds sit padding pixels in from the left and top.
 */
package org.quavatix.dictionary.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

import org.quavatix.i18n.I18n

/**
 * Draws a character as a still drawable.
 */
class GlyphDrawable (character : Int, padding : Int, paint : TextPaint) : Drawable() {
    private val string : String
    private val paint : TextPaint
    private val offsetX : Float
    private val offsetY : Float
    private val drawableHeight : Int
    private val drawableWidth : Int

    init {
        paint.textSize
        string = I18n.toString(character)
        // The copy keeps setAlpha and setColorFilter from changing the caller's paint.
        this.paint = TextPaint(paint)
        val rect = Rect()
        this.paint.getTextBounds(string, 0, string.length, rect)
        // Bounds are relative to the baseline origin, so top is usually negative; for example, a
        // top of -30 with padding 4 gives a baseline at y 34.
        offsetX = -rect.left+padding.toFloat()
        offsetY = -rect.top+padding.toFloat()
        // Intrinsic size is the tight text size plus padding on both sides.
        drawableHeight = rect.height()+2*padding
        drawableWidth = rect.width()+2*padding
    }

    override fun draw(canvas: Canvas) {
        canvas.drawText(string, 0, string.length, offsetX, offsetY, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicHeight(): Int = drawableHeight
    override fun getIntrinsicWidth(): Int = drawableWidth

}
