package org.quavatix.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas

/**
 * The host's canvas on a bitmap, painting as a phone's does (`robolectric.properties` installs it): Robolectric's
 * legacy canvas, the one it has on every host (its native one has no library for Linux on Arm), only records what
 * is drawn, so the handwriting panel's 32 x 32 input stayed black. This one also paints the members the app calls
 * on a bitmap's canvas into the bitmap: `drawColor(color, SRC)` fills it; `drawLine` draws an antialiased line of
 * the paint's width (at least 1 px) and colour, each pixel covered by the part of it within that width.
 */
@Implements(Canvas::class)
class HostCanvas : ShadowLegacyCanvas() {
    private var bitmap: Bitmap? = null

    @Implementation
    override fun __constructor__(bitmap: Bitmap) {
        super.__constructor__(bitmap)
        this.bitmap = bitmap
    }

    @Implementation
    override fun setBitmap(bitmap: Bitmap?) {
        super.setBitmap(bitmap)
        this.bitmap = bitmap
    }

    @Implementation
    protected fun drawColor(color: Int, mode: PorterDuff.Mode) {
        if (mode == PorterDuff.Mode.SRC) bitmap?.eraseColor(color)
    }

    @Implementation
    override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
        super.drawLine(startX, startY, stopX, stopY, paint)
        val bitmap = bitmap ?: return
        val half = max(paint.strokeWidth, 1f) / 2
        val dx = stopX - startX
        val dy = stopY - startY
        val length2 = dx * dx + dy * dy
        for (y in max(0, floor(min(startY, stopY) - half - 1).toInt()) until min(bitmap.height, ceil(max(startY, stopY) + half + 1).toInt()))
            for (x in max(0, floor(min(startX, stopX) - half - 1).toInt()) until min(bitmap.width, ceil(max(startX, stopX) + half + 1).toInt())) {
                // the distance from the pixel's centre to the line
                val px = x + 0.5f - startX
                val py = y + 0.5f - startY
                val t = if (length2 == 0f) 0f else ((px * dx + py * dy) / length2).coerceIn(0f, 1f)
                val cover = (half + 0.5f - hypot(px - t * dx, py - t * dy)).coerceIn(0f, 1f) * Color.alpha(paint.color) / 255f
                if (cover <= 0f) continue
                val old = bitmap.getPixel(x, y)
                fun mix(channel: (Int) -> Int) = (channel(paint.color) * cover + channel(old) * (1 - cover)).toInt()
                bitmap.setPixel(x, y, Color.argb(mix(Color::alpha), mix(Color::red), mix(Color::green), mix(Color::blue)))
            }
    }
}
