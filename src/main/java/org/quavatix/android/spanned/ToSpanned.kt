/*
 * Builds a Spanned from a segmented slice by reading packed start/end offsets for each range
 * between rangeFirst and rangeLast and giving each range the first style, the second style or no
 * span. The choice comes from one of two color tables picked by colorIndex. When rangeFirst equals
 * rangeLast, the text comes back with no spans.
 */
package org.quavatix.android.spanned

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString

import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.compress.decoders.CoreSliceSegmented

// maps a range index to 0 (first style), 1 (second style) or 2 (no span)
private val toColors: Array<(Int) -> Int> = arrayOf(
    {
        // Relative index 1 gets the second style, 2 and 4 get the first, and any other index, such
        // as 0 or 3, gets no span.
        when (it) {
            1-> 1
            2, 4 -> 0
            else -> 2
        }
    },{
        // This table never uses the second style: indexes 1 and 3 get the first, and all others
        // get no span.
        when(it) {
            1, 3 -> 0
            else -> 2
        }
    }
)

fun CoreSliceSegmented.toSpanned (
    colorIndex : Int,
    style: ProvideGrammarStyle
) : Spanned {
    if (rangeFirst == rangeLast)
        return SpannedString(this)

    return SpannableStringBuilder(this).let {
        // colorIndex must be 0 or 1, or the array lookup throws.
        val toSpannableColor = toColors[colorIndex]
        for (i in rangeFirst..rangeLast) {
            // start offset in the high 16 bits, end offset in the low 16 bits
            val flag = ranges[i]
            val first = flag ushr 16
            // For example, flag 0x0005000A gives first 5 and last 10; with position 3, the span
            // then covers builder offsets 2 to 7.
            val last = flag and 0xFFFF
            val color = toSpannableColor(i - rangeFirst)
            if (color < 2) {
                // Each range gets a fresh wrapper, so one style object can mark several regions.
                it.setSpan(
                    wrap(if (color == 0) style.first else style.second),
                    first - position, last - position,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        it
    }
}
