/*
 * Renders result items into one SpannableStringBuilder as styled text. toCS with a count walks the
 * items by index and picks the extension overload that matches each item's type. It separates
 * items with newlines and stops once the text passes the size cap. The overloads append headers
 * with captions, readings with their info tags, plain or collapsed text, and the selected query.
 */
package org.quavatix.dictionary

import android.text.SpannableStringBuilder

import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.span
import org.quavatix.android.spanned.wrap
import org.quavatix.dictionary.widget.QueryWidget
import org.quavatix.dictionary.widget.WordReadingsWidget
import org.quavatix.japanese.Reading
import org.quavatix.japanese.Word
import org.quavatix.queries.HeaderableLucene
import org.quavatix.queries.Textable
import org.quavatix.requests.Collapsable
import org.quavatix.requests.Displayable

object DataExporter {
    private var LENGTH_LIMIT = 4096

    /**
     * Type checks run in order, so an item that is both HeaderableLucene and Textable gets the
     * header form. An item matching no branch adds only a newline, and a count of zero leaves s
     * unchanged.
     */
    fun <T> toCS(s: SpannableStringBuilder,
                 count: Int, style: T,
                 items: (Int) -> Any)
            where  T: ProvideWordStyle, T: ProvideCoreStyle, T: ProvideKanjiStyle {
        for (i in 0..count - 1) {
            val obj = items(i)
            when(obj) {
                is HeaderableLucene -> s.toCS(obj, style)
                is Textable -> s.toCS(obj)
                is Displayable -> s.toCS(obj)
                is WordReadingsWidget -> s.toCS(obj, style)
                is QueryWidget -> s.toCS(obj)
            }
            // once the text grows past a quarter of the limit, cut it there and stop
            if(s.length > LENGTH_LIMIT ushr 2) {
                // With the limit at 4096, the cut point is 4096 ushr 2 = 1024, so the text is
                // truncated to 1024 characters and no trailing newline is added.
                s.replace(LENGTH_LIMIT ushr 2, s.length, "")
                break
            }
            s.append("\n")
        }
    }

    fun <T> SpannableStringBuilder.toCS(
            item: WordReadingsWidget,
            style: T) where T: ProvideWordStyle {
        // position selects the shown reading; an empty keb or reb is skipped along with its line
        // break.
        val reading = item.readings[item.position] as Reading
        if(reading.keb != "") {
            span(reading.keb, wrap(style.keb))
            append("\n")
        }
        if(reading.reb != "") {
            span(reading.reb, wrap(style.reb))
            append("\n")
        }
        val inf = reading.inf
        // the low 16 bits flag reading infos, the high 16 bits kanji infos
        for (i in 0..31) {
            // For example, inf 0x00010002 sets bits 1 and 16, which appends reInfs[1] and then
            // keInfs[0], each after a space.
            if(0 != (1 shl i) and inf) {
                if(i < 16) append(" ").span(Word.reInfs[i], wrap(style.reInf))
                else append(" ").span(Word.keInfs[i-16], wrap(style.keInf))
            }
        }
    }

    fun <T> SpannableStringBuilder.toCS(
            item: HeaderableLucene,
            style: T
    ) where T: ProvideWordStyle, T: ProvideKanjiStyle, T: ProvideCoreStyle {
        // An empty caption gives the header the kanji style; otherwise the header is styled as a
        // word and followed by the bracketed caption.
        if(item.caption == "")
            span(item.header, wrap(style.kanji))
        else {
            span(item.header, wrap(style.word)).append(" ")
                    .span("[${item.caption}]", wrap(style.annotation)).append(" ")
        }
        append(item.charSequence)
    }

    fun SpannableStringBuilder.toCS(item: Textable) {
        append(item.charSequence)
    }

    fun SpannableStringBuilder.toCS(item: Displayable): SpannableStringBuilder
            = if(item is Collapsable && item.isCollapsed)
        /**
         * A collapsed item contributes only its first headerLength characters.
         */
        append(item.charSequence, 0, item.headerLength)
    else
        append(item.charSequence)

    fun SpannableStringBuilder.toCS(item: QueryWidget) {
        append(item.queries[item.position] as CharSequence)
    }
}
