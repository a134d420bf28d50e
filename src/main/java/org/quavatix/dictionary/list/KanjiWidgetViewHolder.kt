/*
 * Builds one list row for a kanji: a large drawing of the character and a line of small labelled
 * chips for radicals, stroke count, levels and frequency. The constructor prepares paints that
 * bind resizes on each call, and every chip is drawn with the same radicalPaint and outsidePaint.
 * Each chip is wrapped in bidi marks, and in an embedding when needed, so a radical glyph or
 * digits keep their own direction inside a left-to-right or right-to-left app. The chip line is
 * hidden when no value is positive.
 */
package org.quavatix.dictionary.list

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.Typefaces
import org.quavatix.android.init.appDensity
import org.quavatix.android.drawable.TargetShapedDrawable
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.show
import org.quavatix.android.span
import org.quavatix.android.spanned.BaselineImageSpan
import org.quavatix.android.style.Style
import org.quavatix.dictionary.drawable.GlyphDrawable
import org.quavatix.dictionary.drawable.KanjiDrawable
import org.quavatix.dictionary.widget.KanjiWidget
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.I18n
import org.quavatix.i18n.JAPANESE_INT
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.japanese.dictionary.R
import org.quavatix.japanese.hanziRadicalToString

class KanjiWidgetViewHolder(val style: Style, view: View) : RecyclerView.ViewHolder(view) {
    private val kanjiView : ImageView = view.findViewById(R.id.kanjiView)!!
    private val metaView : TextView = view.findViewById(R.id.metaView)!!
    private val paint : Paint
    private val radicalPaint : TextPaint
    private val outsidePaint : Paint
    
    init {
        paint = Paint().also {
            it.isAntiAlias = true
            it.isFakeBoldText = true
            it.style = Paint.Style.FILL
            it.textAlign = Paint.Align.LEFT
        }
        // The copy constructors take paint's flags at this moment, so anti-aliasing, fake bold,
        // fill and left alignment carry over to both copies.
        radicalPaint = TextPaint(paint).also {
            it.typeface = Typefaces.coreTypeface
        }
        outsidePaint = Paint(paint)
        
        // Colors are set only after copying, so each paint keeps its own style color: main,
        // radical and target-outside.
        paint.color = style.main.foregroundColor
        radicalPaint.color = style.radical.foregroundColor
        outsidePaint.color = style.targetOutside.foregroundColor
    }
    
    fun bind(kanjiWidget: KanjiWidget) {
        val ctx = itemView.context
        // Pixel text size from the style, e.g. mainSize 16 and scaledDensity 2 give 32, and
        // outsidePaint below gets half of that, 16.
        val density = style.mainSize * style.scaledDensity
        
        radicalPaint.textSize = density
        paint.textSize = density
        outsidePaint.textSize = density * 0.5f
        
        // The drawable comes from kanjiDrawable and uses the same style as the chips.
        kanjiView.show(true) {
            kanjiDrawable(kanjiWidget, style)
        }
        
        val txtSeq = SpannableStringBuilder()
        // Records whether any chip has been appended. It decides both whether a separator goes
        // before the next chip and whether metaView is shown at the end.
        var previousCondition = false
        
        // Chips follow a fixed order: classical radical, Nelson radical, strokes, JLPT, grade,
        // frequency, then Kanken and WaniKani. A value of zero or less means absent and adds
        // nothing. Radical numbers become the radical character tagged Japanese, and the other
        // chips are decimal numbers tagged English.
        if (kanjiWidget.classicalRadical > 0) {
            val txt = hanziRadicalToString(kanjiWidget.classicalRadical)
            val language = JAPANESE_INT
            // The outer mark takes the app's direction, so neighbouring chips and spaces order
            // consistently around this one.
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            // embed the label in its own direction when it differs from the app's
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            // txt is appended with a BaselineImageSpan over it, holding a TargetShapedDrawable
            // built from the value, the localized label and both chip paints.
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelRadical),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            // Guarded by the same test as the embedding opened above, so LRE or RLE always pairs
            // with this PDF. E.g. in an RTL app with a left-to-right language the chip becomes
            // RLM, LRE, text, PDF, RLM; when the directions match, only the two marks surround it.
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (kanjiWidget.nelsonRadical > 0) {
            // A separator goes in only after an earlier chip, so the line never starts with a
            // space.
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = hanziRadicalToString(kanjiWidget.nelsonRadical)
            val language = JAPANESE_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelNelsonRadical),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (kanjiWidget.strokeCount > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.strokeCount.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelStrokes),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (kanjiWidget.jlpt > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.jlpt.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelJlpt),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (kanjiWidget.grade > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.grade.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelGrade),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (kanjiWidget.freq > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.freq.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelFreq),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        // Kanken and WaniKani chips also need Skus.isUnlocked(), so they stay out when locked even
        // when the data is present.
        if (Skus.isUnlocked() && kanjiWidget.kanken > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.kanken.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelKanken),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        if (Skus.isUnlocked() && kanjiWidget.wanikani > 0) {
            if (previousCondition) txtSeq.appendBidiJpnSpace()
            val txt = kanjiWidget.wanikani.toString()
            val language = ENGLISH_INT
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            val langRtl = !I18n.languagesDirectionality[language] !!
            if(isAppDirectionRtl != langRtl) txtSeq.append(if (langRtl) RLE else LRE)
            txtSeq.span(txt, BaselineImageSpan(TargetShapedDrawable(txt,
                    ctx.loc(R.string.labelWanikani),
                    8f, 20f, radicalPaint, outsidePaint)
            ))
            if(isAppDirectionRtl != langRtl) txtSeq.append(PDF)
            txtSeq.append(if (isAppDirectionRtl) RLM else LRM)
            previousCondition = true
        }
        
        // With no chip the view is GONE and keeps its previous text hidden; otherwise the built
        // sequence replaces it.
        metaView.run {
            if (previousCondition) {
                text = txtSeq
                visibility = View.VISIBLE
            } else visibility = View.GONE
        }
    }
    
    /**
     * With stroke commands, it draws the kanji from them with stroke and stroke-number colors.
     * Otherwise it falls back to rendering the codepoint as a glyph. Both are sized 200f times
     * appDensity, e.g. 600 at density 3.
     */
    fun kanjiDrawable(kanjiWidget: KanjiWidget, style: Style): Drawable =
            if (kanjiWidget.hasCommands) {
                KanjiDrawable(kanjiWidget.codepoint, kanjiWidget.drawingCommands, 200f * appDensity, style).apply {
                    setStrokesColor(style.stroke.foregroundColor)
                    setNumbersColor(style.strokeNumber.foregroundColor)
                }
            } else {
                // A fresh TextPaint carries the kanji color and size into GlyphDrawable.
                TextPaint().run {
                    color = style.kanji.foregroundColor
                    textSize = 200f * appDensity
                    GlyphDrawable(kanjiWidget.codepoint, 10, this)
                }
            }
}
