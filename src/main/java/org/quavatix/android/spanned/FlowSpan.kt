/*
 * Leading-margin span that indents the first lines lines of its paragraph by margin pixels and the
 * remaining lines by zero. It draws nothing in that margin.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class FlowSpan(private val lines: Int, private val margin: Int) : LeadingMarginSpan.LeadingMarginSpan2 {

    override fun getLeadingMarginLineCount(): Int = lines

    override fun getLeadingMargin(first: Boolean): Int = if (first) margin else 0

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {}
}
