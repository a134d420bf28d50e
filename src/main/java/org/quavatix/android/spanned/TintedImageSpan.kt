/*
 * Shows a drawable resource as an image span, tinted with a single color.
 */
package org.quavatix.android.spanned

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class TintedImageSpan(context: Context, drawableResId: Int, private val color: Int) : ImageSpan(context, drawableResId) {
    override fun getDrawable(): Drawable {
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the given one.
        return super.getDrawable().apply {
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
