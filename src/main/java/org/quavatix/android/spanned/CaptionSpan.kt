/*
 * Replacement span that draws a row of text pieces with a row of furigana below them, each row
 * centered in one shared width. By default the furigana are the romanized pieces. The constructor
 * measures every piece, turns the per-piece widths into running totals, and derives the span width
 * and both centering offsets from them. getSize and draw only read those values. chooseHeight
 * enlarges the line's metrics so the main text ascent and the furigana under the baseline both
 * fit.
 */
package org.quavatix.android.spanned

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.ReplacementSpan
import org.quavatix.android.init.P
import org.quavatix.android.init.appScaledDensity
import org.quavatix.japanese.romanize
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max

/**
 * CaptionSpan : draws texts with their furigana beneath them, both centered in the span's width
 * */
internal class CaptionSpan(
        private val charSequences: List<CharSequence>,
        private val spans: List<CharacterStyle>,
        private val furiganas: List<CharSequence> = charSequences.map { romanize(it) },
        private val furiganaSpans: List<CharacterStyle> = spans,
        integer: Int? = null) : ReplacementSpan(), LineHeightSpan, LineHeightSpan.WithDensity {
    companion object {
        /**
         * Single-piece caption whose furigana is the romanized text, with separate styles for the
         * text and its furigana.
         */
        fun of(charSequence: CharSequence, span: CharacterStyle, furiganaSpan: CharacterStyle) = CaptionSpan(listOf(charSequence), listOf(span), furiganaSpans = listOf(furiganaSpan))
    }

    private val textPaint: TextPaint = TextPaint()
    private val furiganaPaint: TextPaint = TextPaint().also { it.isAntiAlias = true }

    private val texts: Array<String> = Array(charSequences.size) { charSequences[it].let { sequence -> sequence as? String ?: sequence.toString() } }
    private val textMeasures: Array<Float> = Array(texts.size) { 0f }
    private val furiganaMeasures: Array<Float> = Array(furiganas.size) { 0f }

    private val furiganaWidth: Float
    private val textWidth: Float

    private val width: Int

    private val dText: Float
    private val dFurigana: Float

    init {
        textPaint.isAntiAlias = true

        // An explicit integer size wins; otherwise the size comes from
        // intFromStringPreference(MAIN_TEXT_SIZE).
        val intValue: Int = integer ?: with(P) { intFromStringPreference(MAIN_TEXT_SIZE) }

        val textSize = intValue.toFloat()

        // Furigana uses 60% of the main size, both scaled by appScaledDensity: size 20 at density
        // 2 gives a 40px text paint and a 24px furigana paint.
        furiganaPaint.textSize = appScaledDensity * textSize * 0.6f
        textPaint.textSize = textSize * 1f * appScaledDensity

        // Main pieces are measured with the unstyled textPaint. Furigana are measured after their
        // span updates furiganaPaint, so a size-changing furigana style changes the width.
        for (i in texts.indices) textMeasures[i] = textPaint.measureText(texts[i], 0, texts[i].length)
        // Indexes furiganaSpans by furigana position, so furiganaSpans needs at least as many entries as
        // furiganas.
        for (i in furiganaMeasures.indices) furiganaMeasures[i] = furiganaSpans[i].apply { updateDrawState(furiganaPaint) }
                .let { furiganaPaint.measureText(furiganas[i], 0, furiganas[i].length) }

        /* Get to real measure at index */
        for (i in 1..furiganaMeasures.lastIndex) {
            // Widths [10, 15, 8] become [10, 25, 33], so entry i - 1 is where piece i starts and
            // the last entry is the row width.
            furiganaMeasures[i] += furiganaMeasures[i - 1]
            textMeasures[i] += textMeasures[i - 1]
        }

        // last() throws on an empty array, so a caption needs at least one piece.
        furiganaWidth = furiganaMeasures.last()
        textWidth = textMeasures.last()

        // Text 33.2 and furigana 40.5 give width 41, so dText is 3.9 and dFurigana is 0.25.
        width = max(ceil(textWidth.toDouble()), ceil(furiganaWidth.toDouble())).toInt()

        dText = (width - textWidth) / 2f
        dFurigana = (width - furiganaWidth) / 2f
    }

    // The size ignores the paint and fm, so the width is fixed at construction; the line metrics
    // are changed only in chooseHeight.
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        for (i in 0 until texts.size) {
            // A ForegroundColorSpan wrapper's color is set first, then updateDrawState applies the
            // style itself to textPaint.
            spans[i].underlying.also { s -> if (s is ForegroundColorSpan) textPaint.color = s.foregroundColor }.apply { updateDrawState(textPaint) }
            // Piece i starts at x plus the centering offset plus the running total of the pieces
            // before it, on the line baseline y.
            canvas.drawText(texts[i], 0, texts[i].length, x + dText + if (i == 0) 0f else textMeasures[i - 1], y.toFloat(), textPaint)

            furiganaSpans[i].underlying.also { f -> if (f is ForegroundColorSpan) textPaint.color = f.foregroundColor }.apply { updateDrawState(furiganaPaint) }
            // The furigana baseline sits below the host paint's descent by the furigana ascent
            // height: descent 8 and furigana ascent -20 put it at y + 28.
            canvas.drawText(furiganas[i], 0, furiganas[i].length, x + dFurigana + if (i == 0) 0f else furiganaMeasures[i - 1], y + paint.descent() - furiganaPaint.ascent(), furiganaPaint)
        }

    }

    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        chooseHeight(text, start, end, spanstartv, v, fm, TextPaint())
    }

    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?, paint: TextPaint?) {
        // Same guard as the image span: the metrics change only when this span overlaps start to
        // end in Spanned text.
        if (fm == null || paint == null || (text as? Spanned)?.let { it.getSpanStart(this@CaptionSpan) > end || it.getSpanEnd(this@CaptionSpan) < start } ?: true) return

        // When the line's top leaves less room than the main text ascent, top and ascent are both set
        // to that ascent.
        if (fm.top > floor(textPaint.ascent().toDouble())) {
            fm.ascent = floor(textPaint.ascent().toDouble()).toInt().also { a -> fm.top = a }
        }

        // diff is bottom minus the room needed below the baseline (text descent, furigana size, 4
        // scaled px): 10 - 9 - 24 - 8 = -31, so descent and bottom each grow by 31. A positive
        // diff means enough room. toInt truncates, so a shortfall under 1px changes nothing.
        val diff: Int = (fm.bottom - textPaint.descent() - furiganaPaint.textSize - 4 * appScaledDensity).toInt()
        if (diff > 0) return

        fm.descent -= diff.also { d -> fm.bottom -= d }
    }
}
