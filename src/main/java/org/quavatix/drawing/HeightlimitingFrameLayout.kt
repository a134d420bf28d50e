/*
 * Frame layout that halves the height limit it passes on when its parent gives an AT_MOST height;
 * EXACTLY and UNSPECIFIED heights pass through unchanged.
 */
package org.quavatix.drawing

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class HeightlimitingFrameLayout @JvmOverloads constructor(context: Context,
                                                          set: AttributeSet? = null,
                                                          defStyle: Int = 0)
    : FrameLayout(context, set, defStyle)
{
    // an AT_MOST height is limited to half of the available space
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Example: an AT_MOST 800 px spec becomes AT_MOST 400 px, so the layout measures no
            // taller than 400 px.
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) / 2, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
