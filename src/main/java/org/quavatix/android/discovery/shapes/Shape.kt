package org.quavatix.android.discovery.shapes

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View

/**
 * A geometric shape, with a color.
 */
abstract class Shape(borderColor: Int?, fillColor: Int?) {
    /**
     * A border is drawn only when a border color was given; the gray default does not switch it
     * on.
     */
    val isDisplayBorder = borderColor != null
    val paint = Paint()
    val borderPaint = Paint()

    init {
        borderPaint.color = borderColor ?: Color.parseColor("#AA999999")
        borderPaint.isAntiAlias = true

        // Without a fill color, the fill is fully transparent.
        paint.color = fillColor ?: Color.argb(0, 0, 0, 0)
        paint.isAntiAlias = true
        // SRC_IN paints the fill only where the canvas already has alpha, scaled by that alpha.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    abstract fun drawOn(canvas: Canvas)

    /**
     * Update the cached layout computations to reflect the position of the shadowed view.
     */
    abstract fun refreshLayout(view: View)
}
