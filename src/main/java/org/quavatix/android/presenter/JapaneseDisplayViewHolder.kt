/*
 * Draws one display choice as a checked title over a sample sentence written in the style that
 * choice sets. Colors are captured once when the holder is built. Each time the row is rebound,
 * bind picks highlighted or normal colors from the selected flag. Captioned words are CaptionSpan
 * objects whose base text gets the main color and whose caption gets the dim color, all placed
 * inside a spanWithLanguage block for I18n.JAPANESE.
 */
package org.quavatix.android.presenter

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.easing.R
import java.util.Locale
import org.quavatix.android.Colors
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.setSupportTextLocale
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.spanned.CaptionSpan
import org.quavatix.i18n.I18n

class JapaneseDisplayViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    private val titleView = view.findViewById<CheckedTextView>(R.id.title)!!
    private val textView = view.findViewById<TextView>(org.quavatix.japanese.dictionary.R.id.japanese)!!
    /**
     * Read once in the constructor, before any bind changes the text color. Reading it inside bind
     * would return the highlight color left by an earlier selected bind on a recycled holder.
     */
    private val mainColor = textView.currentTextColor
    private val highlightColol = Colors.DARK_BLUE
    /**
     * The hint color serves as the caption color for unselected rows.
     */
    private val dimColor = textView.currentHintTextColor

    fun bind(choice: Int, selected: Boolean) {
        // Checked state and both text colors follow the selected flag, so a recycled row never
        // keeps an earlier selection's look.
        titleView.isChecked = selected

        textView.paint.setSupportTextLocale(Locale.JAPANESE)
        textView.setTextColor(if (selected) highlightColol else mainColor)
        titleView.setTextColor(if (selected) highlightColol else mainColor)

        val mainColorSpan = ForegroundColorSpan(if (selected) highlightColol else mainColor)
        // when selected, the dim color is the highlight color with its alpha reduced to 4/5
        val dimColorSpan = ForegroundColorSpan(if (selected) (((highlightColol ushr 24) * 4 / 5) shl 24) or (0xffffff and highlightColol) else dimColor)
        val mainColorSpans = listOf(mainColorSpan)
        val dimColorSpans = listOf(dimColorSpan)
        // Passed to every CaptionSpan below as its text size.
        val textSize = 22

        // Each choice pairs a title and summary string id with a sample of the same sentence,
        // matching the preference triples set in JapaneseDisplayAdapter. Choice 0 captions only
        // the kanji with its kana reading, and 1 captions every word of the kanji form with
        // romaji. Choice 2 writes the sentence in plain kana, 3 captions the kana words with
        // romaji, and 4 writes romaji only.
        val (titleId, summaryId, jsc) = when (choice) {
            0 -> {
                val jsc = SpannableStringBuilder().apply {
                    this.spanWithLanguage(SpartanEntertainment.folder(), I18n.JAPANESE) {
                        append("カラオケが")
                        span("好", CaptionSpan(listOf("好"), mainColorSpans, listOf("す"), dimColorSpans, textSize))
                        append("きです。")
                    }
                }
                Triple(org.quavatix.japanese.dictionary.R.string.japaneseDisplayIntermediateLevel, org.quavatix.japanese.dictionary.R.string.japaneseDisplayIntermediateLevelSummary, jsc)
            }
            1 -> {
                val jsc = SpannableStringBuilder().apply {
                    this.spanWithLanguage(SpartanEntertainment.folder(), I18n.JAPANESE) {
                        span("カラオケ", CaptionSpan(listOf("カラオケ"), mainColorSpans, listOf("karaoke"), dimColorSpans, textSize))
                        span("が", CaptionSpan(listOf("が"), mainColorSpans, listOf("ga"), dimColorSpans, textSize))
                        span("好き", CaptionSpan(listOf("好き"), mainColorSpans, listOf("suki"), dimColorSpans, textSize))
                        span("です", CaptionSpan(listOf("です"), mainColorSpans, listOf("desu"), dimColorSpans, textSize))
                        append("。")
                    }
                }
                Triple(org.quavatix.japanese.dictionary.R.string.japaneseDisplayAdvancedInitiateLevel, org.quavatix.japanese.dictionary.R.string.japaneseDisplayAdvancedInitiateLevelSummary, jsc)
            }
            2 -> {
                val jsc = SpannableStringBuilder().apply {
                    this.spanWithLanguage(SpartanEntertainment.folder(), I18n.JAPANESE) {
                        append("カラオケがすきです。")
                    }
                }
                Triple(org.quavatix.japanese.dictionary.R.string.japaneseDisplayElementaryLevel, org.quavatix.japanese.dictionary.R.string.japaneseDisplayElementaryLevelSummary, jsc)
            }
            3 -> {
                val jsc = SpannableStringBuilder().apply {
                    this.spanWithLanguage(SpartanEntertainment.folder(), I18n.JAPANESE) {
                        span("カラオケ", CaptionSpan(listOf("カラオケ"), mainColorSpans, listOf("karaoke"), dimColorSpans, textSize))
                        span("が", CaptionSpan(listOf("が"), mainColorSpans, listOf("ga"), dimColorSpans, textSize))
                        span("すき", CaptionSpan(listOf("すき"), mainColorSpans, listOf("suki"), dimColorSpans, textSize))
                        span("です", CaptionSpan(listOf("です"), mainColorSpans, listOf("desu"), dimColorSpans, textSize))
                        append("。")
                    }
                }
                Triple(org.quavatix.japanese.dictionary.R.string.japaneseDisplayInitiateLevel, org.quavatix.japanese.dictionary.R.string.japaneseDisplayInitiateLevelSummary, jsc)
            }
            4 -> {
                // beginner
                val jsc = SpannableStringBuilder().apply {
                    this.spanWithLanguage(SpartanEntertainment.folder(), I18n.JAPANESE) {
                        append("karaoke ga suki desu。")
                    }
                }
                Triple(org.quavatix.japanese.dictionary.R.string.japaneseDisplayBeginnerLevel, org.quavatix.japanese.dictionary.R.string.japaneseDisplayBeginnerLevelSummary, jsc)
            }
            else -> throw Exception("unsupported choice " + choice)
        }

        textView.text = jsc
        titleView.setText(titleId)
    }


}
