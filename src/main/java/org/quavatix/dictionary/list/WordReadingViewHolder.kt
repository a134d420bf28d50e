/*
 * Renders one reading of a word widget in three text views: the kanji form, the kana reading, and
 * a line of priority and info markers. The widget's current position decides the colour. A single
 * tap on either text view makes this reading the current one, notifies the widget and redraws this
 * row. Each view is looked up once by layout id and must exist, or construction fails.
 */
package org.quavatix.dictionary.list

import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.init.P
import org.quavatix.android.languageSpan
import org.quavatix.android.show
import org.quavatix.android.span
import org.quavatix.android.spanned.PriSpan
import org.quavatix.android.spanned.wrap
import org.quavatix.dictionary.widget.WordReadingsWidget
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.replacementCaptionFor
import org.quavatix.japanese.Reading
import org.quavatix.japanese.Word
import org.quavatix.japanese.dictionary.R
import org.quavatix.japanese.zeroChar

class WordReadingViewHolder<T>(private val conf: T, view: View ) : RecyclerView.ViewHolder(view)
where T: PreferenceForJapaneseChars, T:ProvideWordStyle, T:ProvideCoreStyle {
    private val rebView = view.findViewById<TextView>(R.id.rebView)!!.also {
        it.textSize = P.mainTextSize()
    }
    private val kebView = view.findViewById<TextView>(R.id.kebView)!!.also {
        it.textSize = P.mainTextSize()
    }
    private val priView = view.findViewById<TextView>(R.id.priView)!!.also {
        it.textSize = P.mainTextSize()
    }

    init {
        rebView.setCustomSelectionActionModeCallback(TextToSpeechCallback(rebView))
        kebView.setCustomSelectionActionModeCallback(TextToSpeechCallback(kebView))
    }

    fun bind(item: WordReadingsWidget, position:Int) {
        val reading: Reading = item.readings[position]
        // The selected reading is drawn in the reading style's colour; every other reading uses
        // the main style's colour.
        val foregroundColor = (if (item.position == position) conf.reading else conf.main).foregroundColor
        val (replacedReb, replacedReadable) =
            replacementCaptionFor(conf, reading.reb, reading.reb, zeroChar)
        val (mainTextLabels, readingLabels) =
        if (reading.keb != "")
            SpannableStringBuilder().also {
                    stringBuilder -> stringBuilder.span(reading.keb, languageSpan(I18n.JAPANESE))
            } to SpannableStringBuilder().also{
                stringBuilder -> stringBuilder.span(replacedReadable.takeIf { it != "" } ?: replacedReb, languageSpan(I18n.JAPANESE))
            }
        else
            SpannableStringBuilder().also {
                    stringBuilder -> stringBuilder.span(replacedReb, languageSpan(I18n.JAPANESE))
            } to SpannableStringBuilder().also {
                stringBuilder -> stringBuilder.span(replacedReadable, languageSpan(I18n.JAPANESE))
            }
        kebView.show(true, foregroundColor, mainTextLabels, (P.mainTextSize()*2))
        // The reading view is shown only when its label has text, at 1.3 times the main size; the
        // main label uses twice the main size.
        rebView.show(readingLabels.isNotEmpty(), foregroundColor, readingLabels, (P.mainTextSize()*1.3f))
        val priInfs = SpannableStringBuilder()
        if (reading.pri != 0) {
            // A nonzero pri adds one character carrying a PriSpan built from that value.
            priInfs.span("a" , PriSpan(reading.pri))
        }
        // inf is a bit set: bits 0 to 15 index Word.reInfs and bits 16 to 31 index Word.keInfs.
        // For example, bit 18 appends a space and then keInfs[2].
        for (i in 0..31) {
            if (reading.inf and (1 shl i) != 0) {
                if (i < 16) {
                    priInfs.span(Word.reInfs[i], wrap(conf.reInf))
                } else {
                    priInfs.append(" ")
                    priInfs.span(Word.keInfs[i - 16], wrap(conf.keInf))
                }
            }
        }
        // The marker row appears only when at least one marker was added.
        priView.show(priInfs.isNotEmpty(), foregroundColor, priInfs)
        val context = itemView.context
        // A new detector and new touch listeners are created on every bind, replacing those from
        // the previous bind of this recycled row.
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                item.position = position
                item.notifyReadingsChange(position)
                // Rebinding redraws this row in the selected colour at once.
                bind(item, position)
                return true
            }
        })
        // Returning the detector's result lets touches it does not consume fall through to the
        // view's own handling, such as text selection.
        rebView.setOnTouchListener { _, motionEvent -> detector.onTouchEvent(motionEvent) }
        kebView.setOnTouchListener { _, motionEvent -> detector.onTouchEvent(motionEvent) }
    }
}
