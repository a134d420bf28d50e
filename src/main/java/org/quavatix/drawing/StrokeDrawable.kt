/*
 * Draws a sequence of strokes as smoothed paths scaled to the drawable's bounds, up to a
 * highlighted index. toPath builds the paths, onBoundsChange rebuilds them whenever the scale
 * changes, and draw only replays the cached paths.
 */
package org.quavatix.drawing

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class StrokeDrawable(
    private val strokes: List<Stroke>, private val highlighted: Int,
    private val defaultColor: Int, private val accentColor: Int,
    private val appDensity: Float
) : Drawable() {

    /**
     * Each previous point is the control point and the midpoint to the next point is the end. At
     * ratio 1, points (0,0), (4,0), (8,0) give a path ending at (6,0).
     */
    private fun toPath(stroke: Stroke): Path {
        var path = Path()
        if (stroke.listX.size == 0) return path

        var px = stroke.listX[0] * scalingRatio
        var py = stroke.listY[0] * scalingRatio

        path.moveTo(px, py)
        for (i in 1 until stroke.listX.size) {
            val nx = stroke.listX[i] * scalingRatio
            val ny = stroke.listY[i] * scalingRatio

            path.quadTo(px, py, (nx + px) / 2, (ny + py) / 2)
            px = nx
            py = ny
        }

        return path
    }

    private var paths = strokes.map { toPath(it) }

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        // The width scales with density, for example 6 pixels at density 3.
        strokeWidth = appDensity * 2f
        color = this@StrokeDrawable.defaultColor
    }

    private var scalingRatio = 1f

    override fun draw(canvas: Canvas) {
        paint.color = defaultColor
        // Strokes before the highlighted index use the default color and the highlighted one uses
        // the accent color. Later strokes are not drawn.
        paths.forEachIndexed { i, it ->
            if (i < highlighted) {
                canvas.drawPath(it, paint)
            }
        }
        if (highlighted >= 0 && highlighted < paths.size) {
            paint.color = accentColor
            canvas.drawPath(paths[highlighted], paint)
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // strokes are drawn on a 32x32 grid scaled to the smaller side
        scalingRatio =
            (if (bounds.width() > bounds.height()) bounds.height() else bounds.width()) / 32f
        paths = strokes.map { toPath(it) }
    }
}
