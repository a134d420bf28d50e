/*
 * Wraps an ImmutableKanjiPainter built from a kanji's stroke path data so it can be used as a
 * square Drawable. Drawing and the stroke and number colors are delegated to the painter, and
 * toString yields the character itself.
 */
package org.quavatix.dictionary.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import org.quavatix.android.style.Style
import org.quavatix.dictionary.ImmutableKanjiPainter
import org.quavatix.i18n.I18n

/**
 * Draws a kanji from its stroke paths.
 */
class KanjiDrawable(private val codepoint: Int, private val paths: IntArray, private val size: Float, private val style: Style) : Drawable() {
    private val painter = ImmutableKanjiPainter(paths, size, style)

    /**
     * Size is truncated to Int for both sides, so 48.7 gives a 48 by 48 box.
     */
    init {
         setBounds(0, 0, size.toInt(), size.toInt())
    }

    override fun draw(canvas: Canvas) {
        painter.draw(canvas)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    fun setStrokesColor(color: Int) {
        painter.setStrokesColor(color)
    }

    fun setNumbersColor(color: Int) {
        painter.setNumbersColor(color)
    }

    override fun toString(): String = I18n.toString(codepoint)
    /**
     * Alpha and color filters are ignored; colors change only through setStrokesColor and
     * setNumbersColor.
     */
    override fun setAlpha(alpha: Int) {
        /* no-op */
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        /* no-op */
    }

}
