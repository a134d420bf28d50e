/*
 * Draws colored bars along the tops of the lines covered by each coordinate entry that
 * hasReadingPosition returns for the markable, and takes no margin of its own. Entries cache their
 * layout positions: an entry whose s is -1 is measured from the layout on its first draw, and
 * those values are reused afterwards. The bars alternate between two style colors by the parity of
 * each entry's ord.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import org.quavatix.android.helper.Coordinates
import org.quavatix.android.interfaces.HasReadingPosition
import org.quavatix.android.style.Style
import org.quavatix.queries.Markable

class ReadingMarkersSpan(style: Style,
                         val markable: Markable, private val hasReadingPosition: HasReadingPosition? = null
) : LeadingMarginSpan {
    private val colorA = style.readingMarkerOdd
    private val colorB = style.readingMarkerEven

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout) {
        if (hasReadingPosition == null) return
        val llist = hasReadingPosition.coords(markable) ?: return
        // Runs only for the line where this span begins, so each bar is drawn once rather than
        // once per line of the paragraph.
        if ((text as Spanned).getSpanStart(this) != start) return
        for (coords in llist) {
            if (coords.s == -1f) {
                val line = layout.getLineForOffset(coords.offset)
                coords.linestart = layout.getLineLeft(line)
                coords.t = layout.getLineTop(line)
                coords.b = layout.getLineBottom(line)
                coords.s = layout.getPrimaryHorizontal(coords.offset)
                // A limit of 0 counts as a single-line entry; otherwise the line of the last
                // covered character decides.
                coords.oneLine = coords.limit == 0 || line == layout.getLineForOffset(coords.limit - 1)
                coords.l = layout.xLimit(line, coords.limit)
            }
            val oldColor = p.color
            val oldStyle = p.style
            p.color = if (coords.ord and 1 == 0) colorA else colorB
            p.style = Paint.Style.FILL

            // A bar 4 px tall runs from the entry's start offset to its x limit on the first line.
            c.drawRect(coords.linestart + coords.s, coords.t.toFloat(), coords.linestart + coords.l, coords.t.toFloat() + 4,
                    p)
            if (!coords.oneLine) {
                val line2 = layout.getLineForOffset(coords.offset)
                val line3 = layout.getLineForOffset(coords.limit - 1)
                if (line3 > line2+1)
                    // Middle lines are covered from their left edge to their right edge, and the
                    // last line gets a bar from its left edge to xLimit.
                    for (i in line2 + 1 until line3) {
                        c.drawRect(layout.getLineLeft(i), layout.getLineTop(i).toFloat(), layout.getLineRight(i), layout.getLineTop(i) + 4f,
                                p)
                    }
                c.drawRect(layout.getLineLeft(line3), layout.getLineTop(line3).toFloat(), layout.getLineLeft(line3) + layout.xLimit(line3, coords.limit),
                        layout.getLineTop(line3) + 4f, p)
            }
            // Restores the shared paint so later text drawing is unaffected.
            p.color = oldColor
            p.style = oldStyle
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

}
