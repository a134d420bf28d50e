/*
 * Builds spannable Japanese text for display. japaneseText tokenizes its input, hands the found
 * tokens to the collector and asks for replacement and caption ranges based on user preferences.
 * It then walks those ranges, appending the untouched runs in the word style and passing each
 * range to format, which picks plain, captioned or display spans. onReading and kunReading append
 * a single kanji reading by preference; kunReading splits at the first dot and hands off to the
 * transformAppend overloads.
 */
package org.quavatix.android.presenter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle

import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.info.set
import org.quavatix.android.languageSpan
import org.quavatix.android.span
import org.quavatix.android.spanned.CaptionSpan
import org.quavatix.android.spanned.DisplaySpan
import org.quavatix.android.spanned.wrap
import org.quavatix.android.subSpan
import org.quavatix.i18n.I18n
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.REPLACE
import org.quavatix.i18n.japanese.WITHOUT_PRONOUNCIATION
import org.quavatix.japanese.ReplacementsAndCaptions
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.hasHiragana
import org.quavatix.japanese.hasKatakana
import org.quavatix.japanese.replacementsAndCaptions
import org.quavatix.japanese.romanize
import org.quavatix.japanese.simpleTokener
import org.quavatix.japanese.tokens

/** Appends japanese text with its replacements and captions, following user preferences
 *
 * @receiver the buffer of the spannable being constructed
 * @param user the source of user preferences
 * @param text the text to construct the spannable with
 * @param span the needed style for the words
 * @param captionSpan the needed style for furigana words
 * @param tokenCollector provides the tokenizer and reader, and collects the tokens found in text
 * @param forceSpan appends captions or replacements as plain styled text instead of captioned text
 */
fun SpannableStringBuilder.japaneseText(
    user: PreferenceForJapaneseChars,
    text: CharSequence,
    span: CharacterStyle,
    captionSpan: CharacterStyle,
    tokenCollector: TokenCollector,
    forceSpan: Boolean = false,
): SpannableStringBuilder {

    // start is the builder length before appending, and caption offsets are builder positions, so
    // subtracting start turns them into indices in text; for example, with 5 chars already
    // present, offset 8 becomes text index 3.
    val start = length
    // startWord is the index in text where the next uncaptioned run begins.
    var startWord = 0

    // Both tokens and replacementsAndCaptions receive start, which is why their results come back
    // shifted by the builder's prior length.
    val captions: ReplacementsAndCaptions =
        tokenCollector.tokenizer.tokens(text, start, ::simpleTokener, tokenCollector.reader)
            .run {
                // The tokens are added to the collector before captions are worked out, so the
                // collector gets them whether or not any caption results.
                tokenCollector.collector.addAll(this)
                replacementsAndCaptions(user, text, start)
            }

    // limits, replacements and captions are read at the same index as offsets, so they must be at
    // least as long as offsets.
    for (i in 0 until captions.offsets.size) {
        val offset = captions.offsets[i] - start
        // This appends the plain run between the previous range end and this range start in the
        // word style.
        this.subSpan(text, startWord, offset, wrap(span))
        // startWord moves to this range's end before format, which then handles text[offset,
        // startWord).
        startWord = captions.limits[i] - start
        format(
            this, text, offset, startWord,
            captions.replacements[i],
            captions.captions[i],
            span,
            captionSpan,
            forceSpan
        )
    }

    // last word
    this.subSpan(text, startWord, text.length, wrap(span))
    // The language span covers everything this call appended; exclusive bounds keep later appended
    // text from joining it.
    setSpan(languageSpan(I18n.JAPANESE), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Appends sequence[i, i1) in one of four ways, chosen by forceSpan and by which of caption and
 * replacement are empty.
 */
private fun format(
    builder: SpannableStringBuilder,
    sequence: CharSequence,
    i: Int, i1: Int,
    replacement: String,
    captionsText: String,
    style: CharacterStyle,
    captionStyle: CharacterStyle,
    forceSpan: Boolean
): SpannableStringBuilder {

    // With forceSpan, the caption text wins over the replacement, which wins over the original
    // slice, and all are appended in the plain style; captionStyle goes unused here.
    if (forceSpan) {
        if (captionsText != "") {
            builder.span(captionsText, wrap(style))
        } else if (replacement != "") {
            builder.span(replacement, wrap(style))
        } else {
            builder.subSpan(sequence, i, i1, wrap(style))
        }
    } else if (captionsText != "") {
        // With a caption, the slice carries a CaptionSpan whose base is the replacement when there
        // is one, else the original slice.
        builder.subSpan(
            sequence, i, i1, *arrayOf(
                CaptionSpan(
                    if (replacement == "") listOf(sequence.subSequence(i, i1)) else listOf(replacement),
                    listOf(style),
                    listOf(captionsText),
                    listOf(captionStyle)
                )
            )
        )
    } else if (replacement == "") {
        // With no caption and no replacement, the original slice keeps the word style.
        builder.subSpan(sequence, i, i1, wrap(style))
    } else {
        // A replacement without a caption is shown through a DisplaySpan; a space is added unless
        // it holds kana, for example "abc" becomes "abc " while "たべ" stays as it is.
        builder.subSpan(
            sequence,
            i,
            i1,
            *arrayOf(DisplaySpan(if (replacement.hasHiragana() || replacement.hasKatakana()) replacement else "$replacement ", style))
        )
    }

    return builder
}

/** add text with proper furigana customization in builder (see preferences)
 */
fun <T> SpannableStringBuilder.onReading(
    conf: T,
    reading: CharSequence
): SpannableStringBuilder where T : PreferenceForJapaneseChars, T : ProvideKanjiStyle, T : ProvideWordStyle {
    // This uses katakanaPref: plain reading, romanized reading, or by default a caption span built
    // from the reading with the on and reb styles.
    when (conf.katakanaPref) {
        WITHOUT_PRONOUNCIATION ->
            span(reading, wrap(conf.on), languageSpan(I18n.JAPANESE))
        REPLACE -> span(romanize(reading), wrap(conf.on), languageSpan(I18n.JAPANESE))
        else -> span(reading, CaptionSpan.of(reading, conf.on, conf.reb), languageSpan(I18n.JAPANESE))
    }
    return this
}

/** add text with proper furigana customization in builder (see preferences)
 */
fun <T> SpannableStringBuilder.kunReading(
    conf: T,
    reading: CharSequence
): SpannableStringBuilder where T : PreferenceForJapaneseChars, T : ProvideKanjiStyle {

    // Kun readings follow hiraganaPref, unlike onReading.
    val kanaPref = conf.hiraganaPref
    val limit = reading.length
    // An empty reading appends nothing, which also keeps the reading[0] checks below in range.
    if (limit == 0) return this
    // index of the first dot, or limit when there is none
    var firstDot = 0
    // For "たべ.る", firstDot is 2.
    while (firstDot < limit && reading[firstDot] != '.') firstDot++

    return apply {
        set(
            *arrayOf(languageSpan(I18n.JAPANESE))
        ) {
            when {
                // A leading '-' stays in the first piece, for example "-た.べる" splits into "-た" and
                // "べる".
                firstDot != limit && reading[0] == '-' ->
                    transformAppend(
                        kanaPref,
                        listOf(reading.subSequence(0, firstDot), reading.subSequence(firstDot + 1, limit)),
                        listOf(conf.kun, conf.dimKun)
                    )
                // The text before the dot gets the kun style and the text after it gets dimKun,
                // with the dot dropped; "たべ.る" gives "たべ" and "る".
                firstDot != limit ->
                    transformAppend(
                        kanaPref,
                        listOf(reading.subSequence(0, firstDot), reading.subSequence(firstDot + 1, limit)),
                        listOf(conf.kun, conf.dimKun)
                    )
                else -> when {
                    // An undotted reading with a leading '-' is appended whole in the kun style.
                    reading[0] == '-' -> transformAppend(
                        kanaPref,
                        reading,
                        conf.kun
                    )
                    // A trailing '-' is kept, and the whole reading is passed as a one-item list.
                    reading[limit - 1] == '-' -> transformAppend(
                        kanaPref,
                        listOf(reading.subSequence(0, limit)),
                        listOf(conf.kun)
                    )
                    else -> transformAppend(
                        kanaPref,
                        reading,
                        conf.kun
                    )
                }
            }
        }
    }
}

/**
 * i is a reading preference, and each sequence takes the style at its own index, so spans and
 * furiganaSpans need at least as many items; furiganaSpans defaults to spans.
 */
fun SpannableStringBuilder.transformAppend(
    i: Int,
    charSequences: List<CharSequence>,
    spans: List<CharacterStyle>,
    furiganaSpans: List<CharacterStyle> = spans
): SpannableStringBuilder {
    // The caption case joins all pieces into one string under one CaptionSpan, so ["たべ", "る"]
    // appends "たべる".
    when (i) {
        WITHOUT_PRONOUNCIATION ->
            charSequences.forEachIndexed { u, cSU -> span(cSU, wrap(spans[u])) }
        // Each piece is romanized separately so it keeps its own style.
        REPLACE ->
            charSequences.forEachIndexed { u, cSU -> span(romanize(cSU), wrap(spans[u])) }
        else -> span(
            charSequences.joinToString(""),
            CaptionSpan(charSequences, spans, furiganaSpans = furiganaSpans)
        )
    }
    return this
}


/**
 * Single-sequence form with the same three preference cases.
 */
fun SpannableStringBuilder.transformAppend(
    i: Int,
    charSequence: CharSequence,
    span: CharacterStyle,
    furiganaSpan: CharacterStyle = span
): SpannableStringBuilder {
    when (i) {
        WITHOUT_PRONOUNCIATION -> span(charSequence, wrap(span))
        REPLACE -> span(romanize(charSequence), wrap(span))
        else -> span(
            charSequence,
            CaptionSpan(
                listOf(charSequence),
                listOf(span),
                furiganaSpans = listOf(furiganaSpan)
            )
        )
    }
    return this
}
