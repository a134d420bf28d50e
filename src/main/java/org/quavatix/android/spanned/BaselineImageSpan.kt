/*
 * Image span that can also grow the line it sits on. When the drawable is a TargetShapedDrawable,
 * draw moves it to the span's x and to the baseline raised by offsetY. chooseHeight then widens
 * the line's font metrics so the drawable's bounds, moved by that same offset, fit above and below
 * the baseline. Any other drawable is drawn untranslated and leaves the line height alone.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ImageSpan
import android.text.style.LineHeightSpan
import org.quavatix.android.drawable.TargetShapedDrawable
import kotlin.math.ceil
import kotlin.math.floor

class BaselineImageSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE), LineHeightSpan, LineHeightSpan.WithDensity {
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val transform: Drawable = drawable

        // The save/restore pair keeps the translation from affecting anything drawn after this
        // span.
        canvas.save()

        if (transform is TargetShapedDrawable) canvas.translate(x, y - transform.offsetY)

        transform.draw(canvas)
        canvas.restore()
    }

    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        // This density-less overload passes a fresh TextPaint only so the paint check in the other
        // overload does not return early.
        chooseHeight(text, start, end, spanstartv, v, fm, TextPaint())
    }

    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?, paint: TextPaint?) {
        // Returns early without metrics or paint, for text that is not Spanned, and when this span
        // starts after end or ends before start.
        if (fm == null || paint == null || (text as? Spanned)?.let { it.getSpanStart(this@BaselineImageSpan) > end || it.getSpanEnd(this@BaselineImageSpan) < start } ?: true) return

        drawable?.let { drawable ->
            if (drawable is TargetShapedDrawable) drawable.run {
                val offsetY = this.offsetY

                val maxAscent: Float = bounds.top - offsetY
                // The line is only ever enlarged: bounds.top -30 with offsetY 5 gives -35, so a
                // top of -28 becomes -35 for both top and ascent.
                if (fm.top >= maxAscent) fm.ascent = floor(maxAscent.toDouble()).toInt().also { a -> fm.top = a }

                val maxDescent: Float = bounds.bottom - offsetY
                // ceil rounds the descent outward, so a maxDescent of 12.2 sets descent and bottom
                // to 13.
                if (fm.bottom <= maxDescent) fm.descent = ceil(maxDescent.toDouble()).toInt().also { d -> fm.bottom = d }
            }
        }
    }
}
