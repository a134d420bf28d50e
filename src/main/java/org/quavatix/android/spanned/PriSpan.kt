/*
 * Draws the number nf taken from info, followed by small colored squares, one for each priArray
 * flag set in nisg. getSize and draw derive positions from the same nf, nisg and squareSize of 7.
 * The squares form two columns of two rows: the first four flags share the left column and the
 * last four share the right one.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import org.quavatix.android.Colors
import org.quavatix.japanese.Word

class PriSpan (info: Int) : ReplacementSpan() {
    private val nf = Word.nf(info)
    private val nisg = Word.newIchiSpecGai(info)
    private val squareSize = 7f

    companion object {
        private var leftMask = Word.ICHI1 or Word.ICHI2 or Word.NEWS1 or Word.NEWS2
        private var rightMask = Word.GAI1 or Word.GAI2 or Word.SPEC1 or Word.SPEC2
        private val priColorArray = arrayOf(Colors.YELLOW, Colors.DARK_YELLOW,
                Colors.RED, Colors.DARK_RED,
                Colors.MAGENTA, Colors.DARK_MAGENTA,
                Colors.BLUE, Colors.DARK_BLUE)
        private val priArray = arrayOf(
                Word.NEWS1, Word.NEWS2, Word.ICHI1, Word.ICHI2,
                Word.SPEC1, Word.SPEC2,
                Word.GAI1, Word.GAI2
        )
    }

    /**
     * Adds the number's width, one square of gap whenever any flag is set, and one square for each
     * column that has a flag; for example, nf 0 with only SPEC1 set gives 7 + 0 + 7 = 14.
     */
    override fun getSize(paint: Paint, sequence: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?) =
            ((if (nf==0) 0f else paint.measureText(nf.toString())) +
                        (if (nisg != 0) squareSize else 0f) +
                        (if (leftMask and nisg != 0) squareSize else 0f) +
                        (if (rightMask and nisg != 0) squareSize else 0f)).toInt()

    override fun draw(canvas: Canvas, sequence: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.color = Colors.WHITE
        var xf = if (nf == 0) 0f else {
            canvas.drawText( nf.toString(), x, y.toFloat(), paint)
            paint.measureText(nf.toString()) + if (nisg==0) 0f else squareSize
        }
        for (i5 in 0..7) {
            // The right column moves over by one square only when a left-column flag was set.
            if (i5 == 4 && leftMask and nisg != 0) xf += squareSize
            if (priArray[i5] and nisg != 0) {
                // Indices with bit 1 set (2, 3, 6 and 7) sit one square above the row that rests
                // on the baseline.
                val height = if (i5 and 2 == 0) 0f else squareSize
                paint.color = priColorArray[i5]
                canvas.drawRect(x + xf, y - height - squareSize, x + xf + squareSize, y - height, paint)
            }
        }
    }
}
