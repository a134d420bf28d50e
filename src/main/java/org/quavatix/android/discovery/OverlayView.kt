package org.quavatix.android.discovery

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.core.content.ContextCompat
import org.quavatix.android.discovery.shapes.Shape
import org.quavatix.japanese.dictionary.R

/**
 * The scrim of an overlay, with its shapes drawn into it (a transparent shape lets the view it
 * shadows show through).
 */
class OverlayView(context: Context) : View(context) {

    val shapes = ArrayList<Shape>()

    private val scrim = ContextCompat.getColor(context, R.color.overlayScrim)

    /**
     * Places each shape over the view it shadows.
     */
    fun refreshLayout() = shapes.forEach { it.refreshLayout(this) }

    override fun onDraw(canvas: Canvas) {
        // An own layer, so the shapes' SRC_IN fill replaces the scrim and not the screen below.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(scrim)
        shapes.forEach { it.drawOn(canvas) }
        canvas.restoreToCount(layer)
    }
}
