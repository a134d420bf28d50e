/*
 * Builds the styled text that search results show for dictionary items: word senses, kanji
 * readings and glosses, grammar titles with summaries, and example sentences with translations.
 * forSearch picks a formatter by the item's runtime type, and each formatter appends into a
 * SpannableStringBuilder that the caller may pass in. toListableLucene pairs that body with a
 * caption and a reading to make a list entry. A run of text in one language is wrapped in an RLE
 * or LRE embedding, closed by PDF, when its direction differs from the app's, and neutral RLM or
 * LRM marks follow the app direction. formatReadings adds the reading line for one keb and reb
 * pair: a colored reading, the meanings valid for that pair, and numeric badges drawn as image
 * spans.
 */
package org.quavatix.dictionary.search

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder

import java.io.File
import java.util.BitSet

import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.languageSpan
import org.quavatix.android.drawable.TargetShapedDrawable
import org.quavatix.android.info.addEnts
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideDecorationStyle
import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.android.info.ProvideKanjiStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.presenter.onReading
import org.quavatix.android.presenter.kunReading
import org.quavatix.android.presenter.japaneseText
import org.quavatix.android.presenter.transformAppend
import org.quavatix.android.spanned.BaselineImageSpan
import org.quavatix.android.spanned.style
import org.quavatix.android.spanned.wrap
import org.quavatix.compress.Inflatable
import org.quavatix.compress.decoders.CoreGrammar
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreText
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.isKebRebSenseValid
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.JAPANESE_INT
import org.quavatix.i18n.I18n
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.RLM
import org.quavatix.i18n.LRM
import org.quavatix.i18n.RLE
import org.quavatix.i18n.LRE
import org.quavatix.i18n.PDF
import org.quavatix.i18n.superSep
import org.quavatix.i18n.space
import org.quavatix.i18n.sep
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.appendBidiSpace
import org.quavatix.i18n.jpnSpace
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.japanese.JPos
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.readingWithBestPri
import org.quavatix.japanese.captionedWord
import org.quavatix.japanese.hiraganaToKatakana
import org.quavatix.japanese.isHiragana
import org.quavatix.japanese.toListableLucene
import org.quavatix.japanese.dictionary.R
import org.quavatix.queries.ListableLucene

/**
 * Dispatches on the runtime type of inflatable. Grammar and text items need a non-null collector,
 * because the !! throws NullPointerException otherwise. Any other type throws an Exception whose
 * message includes the item.
 */
fun <T> forSearch(
    style: T,
    spartanEntertainmentFolder: File,
    withEntities: Boolean,
    inflatable: Inflatable,
    spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(),
    collector: TokenCollector? = null
): SpannableStringBuilder where T : ProvideWordStyle,
T : PreferenceForJapaneseChars,
T : ProvideKanjiStyle,
T : ProvideCoreStyle,
T : ProvideGrammarStyle {
    return when (inflatable) {
        is CoreWord -> formatForSearch(
            style,
            spartanEntertainmentFolder,
            withEntities,
            inflatable,
            spannableStringBuilder
        )
        is CoreKanji -> formatForSearch(
            style,
            spartanEntertainmentFolder,
            withEntities,
            inflatable
        )
        is CoreGrammar -> formatForSearch(
            style,
            inflatable,
            collector!!,
            spannableStringBuilder
        )
        is CoreText -> formatForSearch(
            style,
            spartanEntertainmentFolder,
            inflatable,
            collector!!,
            spannableStringBuilder
        )
        else -> throw Exception("Bad inflatable type: " + inflatable)
    }
}

/**
 * Frames the sense list between two app-direction marks, RLM in a right-to-left app and LRM
 * otherwise, so both edges of the block follow the app direction whatever the scripts of the
 * glosses are. It returns the same builder it was given.
 */
fun <T : ProvideWordStyle> formatForSearch(
    style: T,
    spartanEntertainmentFolder: File,
    withEntities: Boolean,
    word: CoreWord,
    spannableStringBuilder: SpannableStringBuilder
): SpannableStringBuilder {
    with(spannableStringBuilder) {
        append(if (isAppDirectionRtl) RLM else LRM)
        formatMeanings(style, spartanEntertainmentFolder, withEntities, word)
        append(if (isAppDirectionRtl) RLM else LRM)
        return this
    }
}

fun <T> formatForSearch(
    style: T,
    spartanEntertainmentFolder: File,
    withEntities: Boolean,
    kanji: CoreKanji,
    spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
): SpannableStringBuilder
where T : PreferenceForJapaneseChars,
        T : ProvideKanjiStyle,
        T : ProvideWordStyle {
    return spannableStringBuilder.apply {
        formatKanjiBody(style, spartanEntertainmentFolder, withEntities, kanji)
    }
}

fun <T> formatForSearch(
    style: T,
    grammar: CoreGrammar,
    tokenCollector: TokenCollector,
    spannableStringBuilder: SpannableStringBuilder
): SpannableStringBuilder
    where T : PreferenceForJapaneseChars, T : ProvideGrammarStyle, T : ProvideCoreStyle {
    return style.format(spannableStringBuilder, grammar, tokenCollector)
}

fun <T> formatForSearch(
    style: T,
    spartanEntertainmentFolder: File,
    sentence: CoreText,
    tokenCollector: TokenCollector,
    spannableStringBuilder: SpannableStringBuilder
): SpannableStringBuilder
    where T : PreferenceForJapaneseChars, T : ProvideGrammarStyle, T : ProvideCoreStyle {
    return style.format(spannableStringBuilder, spartanEntertainmentFolder, sentence, tokenCollector)
}

/**
 * Appends each sense that has at least one gloss: optional entity labels laid out in English
 * direction, then the glosses joined by the language's separator inside one language span. The
 * BitSet returned by addEnts is passed into the call for the next sense, so that set carries
 * across the word's senses. Senses with zero glosses are skipped entirely, which also keeps
 * gloss(j, 0) in range.
 */
fun <T : ProvideWordStyle> SpannableStringBuilder.formatMeanings(
    style: T,
    spartanEntertainmentFolder: File,
    withEntities: Boolean,
    word: CoreWord
): SpannableStringBuilder {
    var entities = BitSet(JPos.POS)
    val nbSenses = word.senseSize
    var isFirst = true
    for (j in 0 until nbSenses) {
        if (word.glossSize(j) == 0)
            continue
        val language = word.language(j)
        val languageName = I18n.languages[language] as String
        // Entity labels use English directionality whatever the language of the sense is.
        val flagDir = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
        val neutralMark = if (isAppDirectionRtl) RLM else LRM
        val neutralDir = isAppDirectionRtl
        append(neutralMark)
        // The test is true exactly when neutralDir equals flagDir. A false flag selects RLE, so a
        // true flag reads as left-to-right, and the embedding opens only when the run's direction
        // differs from the app's. Example: in a right-to-left app (neutralDir true) with English
        // (true), LRE is appended here and PDF below.
        if (neutralDir != !flagDir) {
            append(if (!flagDir) RLE else LRE)
        }

        // Comparing length before and after addEnts shows whether any entity label was written for
        // this sense.
        val startPos = length
        entities = when (withEntities) {
            true -> word.addEnts(style, this, entities, j)
            false -> entities
        }
        val emptyEntities = length == startPos
        // When no label was written, a superSep styled with style.pos separates this sense from
        // the previous one; the first sense gets no separator.
        if (!isFirst && emptyEntities)
            span(superSep, wrap(style.pos))
        if (neutralDir != !flagDir) {
            append(PDF)
        }
        append(neutralMark).append(neutralMark)

        val languageDir = I18n.languagesDirectionality[language] as Boolean
        if (neutralDir != !languageDir) {
            append(if (!languageDir) RLE else LRE)
        }

        // The glosses share one language span and are joined with sep(languageName). The list
        // cannot be empty here because of the glossSize check above.
        spanWithLanguage(spartanEntertainmentFolder, languageName) {
            append(word.gloss(j, 0))
            for (cn in 1 until word.glossSize(j)) {
                append(sep(languageName)).append(word.gloss(j, cn))
            }
        }

        if (neutralDir != !languageDir) {
            append(PDF)
        }
        append(neutralMark)

        isFirst = false
    }
    return this
}

/**
 * Appends each on reading, then each kun reading, each in its own Japanese-direction embedding
 * followed by a bidi-aware Japanese space, and then all glosses of the kanji in its gloss
 * language. With zero readings or glosses the range 0..n-1 is empty. In that case only the marks
 * and embedding around the gloss block are still written.
 */
fun <T> SpannableStringBuilder.formatKanjiBody(
    style: T,
    spartanEntertainmentFolder: File,
    withEntities: Boolean,
    kanji: CoreKanji
): SpannableStringBuilder
        where T : PreferenceForJapaneseChars,
              T : ProvideKanjiStyle,
              T : ProvideWordStyle {
    for (i in 0..kanji.onSize() - 1) {
        val flagDir = I18n.languagesDirectionality[JAPANESE_INT] as Boolean
        val neutralMark = if (isAppDirectionRtl) RLM else LRM
        val neutralDir = isAppDirectionRtl
        append(neutralMark)
        if (isAppDirectionRtl != !flagDir) {
            append(if (!flagDir) RLE else LRE)
        }
        onReading(style, kanji.on(i))
        if (neutralDir != !flagDir) {
            append(PDF)
        }
        append(neutralMark)
        appendBidiJpnSpace()
    }
    for (i in 0..kanji.kunSize() - 1) {
        val flagDir = I18n.languagesDirectionality[JAPANESE_INT] as Boolean
        val neutralMark = if (isAppDirectionRtl) RLM else LRM
        val neutralDir = isAppDirectionRtl
        append(neutralMark)
        if (isAppDirectionRtl != !flagDir) {
            append(if (!flagDir) RLE else LRE)
        }
        kunReading(style, kanji.kun(i))
        if (neutralDir != !flagDir) {
            append(PDF)
        }
        append(neutralMark)
        appendBidiJpnSpace()
    }
    with(kanji) {
        // Inside this block `this` is the gloss language value, used as the key into both I18n
        // tables, while append still resolves to the builder.
        with(kanji.glossLanguage) {
            val languageName = I18n.languages[this] as String
            val flagDir = I18n.languagesDirectionality[this] as Boolean
            val neutralMark = if (isAppDirectionRtl) RLM else LRM
            val neutralDir = isAppDirectionRtl
            append(neutralMark)
            if (isAppDirectionRtl != !flagDir) {
                append(if (!flagDir) RLE else LRE)
            }
            spanWithLanguage(spartanEntertainmentFolder, languageName) {
                (0..kanji.glossSize() - 1).forEach {
                    // The first gloss gets an empty prefix and each later gloss gets the
                    // language's separator, so three glosses give g0, sep, g1, sep, g2.
                    append(if (it == 0) "" else sep(languageName)).append(kanji[it])
                }
            }
            if (neutralDir != !flagDir) {
                append(PDF)
            }
            append(neutralMark)
        }
    }
    return this
}

/**
 * Formats an example sentence: the Japanese text goes through japaneseText with the receiver's
 * default and annotation styles and the given collector, then comes jpnSpace, then the translation
 * in its own language span. Each of the two runs gets a directional embedding when its direction
 * differs from the app's. Unlike the word and kanji formatters, this one adds no RLM or LRM marks
 * around them.
 */
private fun <T> T.format(
    builder: SpannableStringBuilder,
    file: File,
    text: CoreText,
    collector: TokenCollector): SpannableStringBuilder
        where T : PreferenceForJapaneseChars,
              T : ProvideGrammarStyle,
              T : ProvideCoreStyle {
    builder.apply {
        val flagDir = I18n.languagesDirectionality[JAPANESE_INT] as Boolean
        val neutralDir = isAppDirectionRtl
        if (neutralDir != !flagDir) {
            append(if (!flagDir) RLE else LRE)
        }
        builder.japaneseText(this@format, text.japanese(), default, annotation, collector)
        if (neutralDir != !flagDir) {
            append(PDF)
        }
        builder.append(jpnSpace)
        (text.getLanguageTranslation()).let {
            val languageName = I18n.languages[it] as String
            val flagDir = I18n.languagesDirectionality[it] as Boolean
            val neutralDir = isAppDirectionRtl
            // Appends an empty string when no embedding is needed. The PDF check below uses the
            // same condition, so openings and closings stay paired.
            append(if (neutralDir != !flagDir) {
                (if (!flagDir) RLE else LRE).toString()
            } else {
                ""
            })
            spanWithLanguage(file, languageName, text.translation())
            if (neutralDir != !flagDir) {
                append(PDF)
            }
        }
        return builder
    }
}

/**
 * Formats a grammar entry as its Japanese title, then the title reading when it differs from the
 * title, then the summary. The title goes through japaneseText with the receiver's grammar and
 * annotation styles. The reading and the summary are laid out with English directionality.
 */
private fun <T> T.format(
    builder: SpannableStringBuilder,
    grammar: CoreGrammar,
    collector: TokenCollector
): SpannableStringBuilder
        where T : PreferenceForJapaneseChars,
              T : ProvideGrammarStyle,
              T : ProvideCoreStyle {
    with(builder) {
        // When the title and the reading are equal, the else branch shows the title alone,
        // followed by a Japanese space instead of the reading and its trailing space.
        if (grammar.japaneseTitle() != grammar.titleReading()) {
            with(builder) {
                val flagDir = I18n.languagesDirectionality[JAPANESE_INT] as Boolean
                val neutralDir = isAppDirectionRtl
                if (neutralDir != !flagDir) {
                    append(if (!flagDir) RLE else LRE)
                }
                japaneseText(this@format, grammar.japaneseTitle(), this@format.grammar, annotation, collector)
                if (neutralDir != !flagDir) {
                    append(PDF)
                }

                appendBidiJpnSpace()
                val flagDir2 = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
                val neutralDir2 = isAppDirectionRtl
                if (neutralDir2 != !flagDir2) {
                    append(if (!flagDir2) RLE else LRE)
                }

                append(grammar.titleReading())
                if (neutralDir2 != !flagDir2) {
                    append(PDF)
                }
                appendBidiSpace(I18n.ENGLISH)
            }
        } else {
            val flagDir = I18n.languagesDirectionality[JAPANESE_INT] as Boolean
            val neutralDir = isAppDirectionRtl
            if (neutralDir != !flagDir) {
                append(if (!flagDir) RLE else LRE)
            }
            japaneseText(this@format, grammar.japaneseTitle(), this@format.grammar, annotation, collector)
            if (neutralDir != !flagDir) {
                append(PDF)
            }
            appendBidiJpnSpace()
        }
        val flagDir3 = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
        val neutralDir3 = isAppDirectionRtl
        if (neutralDir3 != !flagDir3) {
            append(if (!flagDir3) RLE else LRE)
        }

        // The summary is parsed as HTML, so its markup turns into spans; the elvis falls back to
        // the raw summary when fromHtml yields null.
        append(Html.fromHtml(grammar.englishSummary().toString()) ?: grammar.englishSummary())
        if (neutralDir3 != !flagDir3) {
            append(PDF)
        }
        return builder
    }
}

/**
 * Finds the meta entry for the given keb and reb strings, appends the word's reading line for it
 * and returns s. A string not found among the word's kebs or rebs becomes -1, which then matches
 * only meta entries that store -1. Only the first matching meta entry is used. If none matches,
 * NoSuchElementException is thrown.
 */
fun <T> CoreWord.formatReadings(
    context: Context,
    style: T,
    spartanEntertainmentFolder: File,
    keb: String,
    reb: String,
    s: SpannableStringBuilder = SpannableStringBuilder()
): SpannableStringBuilder
        where T : PreferenceForJapaneseChars,
              T : ProvideCoreStyle,
              T : ProvideDecorationStyle,
              T : ProvideWordStyle,
              T : ProvideKanjiStyle {
    with(s) {

        val neutralMark = if (isAppDirectionRtl) RLM else LRM

        append(neutralMark)

        // firstOrNull returns the first index whose text equals the argument, so a duplicate
        // string resolves to its lowest index.
        val kebOid = (0 until kebSize).firstOrNull { keb(it).toString() == keb } ?: -1
        val rebOid = (0 until rebSize).firstOrNull { reb(it).toString() == reb } ?: -1

        for (i in 0 until metaSize) {
            if (metaR(i) == rebOid && metaK(i) == kebOid) {

                val jlpt = jlpt(i)
                val grade = grade(i)
                val use = use(i)
                val wanikani = wanikani(i)
                val meta = metaCategory(i)

                // pnt draws a badge's main text. petiteFont copies pnt's anti-alias and fake-bold
                // flags before pnt's size is set, then takes half that size. Example:
                // scaledDensity 2 and mainSize 20 give 40 and 20 pixels. The colors come from the
                // foreground colors of style.main and style.targetOutside.
                val pnt = Paint().apply {
                    isAntiAlias = true
                    isFakeBoldText = true
                }
                val petiteFont = Paint(pnt)
                pnt.textSize = style.scaledDensity * style.mainSize
                petiteFont.textSize = pnt.textSize * 0.5f
                pnt.color = style.main.foregroundColor
                petiteFont.color = style.targetOutside.foregroundColor

                // metaCategory decides whether the reading gets the on-reading treatment, which is
                // chosen when it equals JPos.ON_READING.
                this.usercolorizeReading(style, keb, reb, meta)
                appendBidiJpnSpace()

                append(neutralMark)
                // Uses the formatMeanings overload that keeps only the senses valid for this
                // kebOid and rebOid.
                this.formatMeanings(style, spartanEntertainmentFolder, this@formatReadings, kebOid, rebOid)
                append(neutralMark)

                // Each badge appears only when its value is non-zero, in the order use, grade,
                // jlpt, wanikani. Each one shows the number with a label string from context.loc,
                // drawn as a TargetShapedDrawable in a BaselineImageSpan over the number's text.
                // It sits inside English-direction embedding and marks.
                if (use != 0) {
                    appendBidiJpnSpace()
                    val flagDir = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
                    append(neutralMark)
                    if (isAppDirectionRtl != !flagDir) {
                        append(if (!flagDir) RLE else LRE)
                    }
                    span(
                        use.toString(),
                        BaselineImageSpan(
                            TargetShapedDrawable(
                                use.toString(),
                                context.loc(R.string.labelUse),
                                8f,
                                20f,
                                pnt,
                                petiteFont
                            )
                        ),
                        1
                    )
                    if (isAppDirectionRtl != !flagDir) {
                        append(PDF)
                    }
                    append(neutralMark)
                }

                if (grade != 0) {
                    appendBidiJpnSpace()
                    val flagDir = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
                    append(neutralMark)
                    if (isAppDirectionRtl != !flagDir) {
                        append(if (!flagDir) RLE else LRE)
                    }
                    span(
                        grade.toString(),
                        BaselineImageSpan(
                            TargetShapedDrawable(
                                grade.toString(),
                                context.loc(R.string.labelGrade),
                                8f,
                                20f,
                                pnt,
                                petiteFont
                            )
                        ),
                        1
                    )
                    if (isAppDirectionRtl != !flagDir) {
                        append(PDF)
                    }
                    append(neutralMark)
                }

                if (jlpt != 0) {
                    appendBidiJpnSpace()
                    val flagDir = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
                    append(neutralMark)
                    if (isAppDirectionRtl != !flagDir) {
                        append(if (!flagDir) RLE else LRE)
                    }
                    span(
                        jlpt.toString(),
                        BaselineImageSpan(
                            TargetShapedDrawable(
                                jlpt.toString(),
                                context.loc(R.string.labelJlpt),
                                8f,
                                20f,
                                pnt,
                                petiteFont
                            )
                        ),
                        1
                    )
                    if (isAppDirectionRtl != !flagDir) {
                        append(PDF)
                    }
                    append(neutralMark)
                }

                if (wanikani != 0) {
                    appendBidiJpnSpace()
                    val flagDir = I18n.languagesDirectionality[ENGLISH_INT] as Boolean
                    append(neutralMark)
                    if (isAppDirectionRtl != !flagDir) {
                        append(if (!flagDir) RLE else LRE)
                    }
                    span(
                        wanikani.toString(),
                        BaselineImageSpan(
                            TargetShapedDrawable(
                                wanikani.toString(),
                                context.loc(R.string.labelWanikani),
                                8f,
                                20f,
                                pnt,
                                petiteFont
                            )
                        ),
                        1
                    )
                    if (isAppDirectionRtl != !flagDir) {
                        append(PDF)
                    }
                    append(neutralMark)
                }

                append(neutralMark)

                return s
            }
        }
    }
    // Reached only when no meta entry matched both indices.
    throw NoSuchElementException("Collection contains no element matching the predicate.")
}

/**
 * Appends reb styled to show which kana belong to keb's kanji. For an on reading, reb is converted
 * to katakana and passed to onReading. Otherwise the shared hiragana prefix (i) and suffix (j) of
 * keb and reb are measured, and reb is styled only when exactly one code point of keb lies between
 * them. Example: keb 食べる and reb たべる give i 0 and j 2. Since 0 + 1 equals 3 - 2, た gets kun and べる
 * gets dimKun.
 */
fun <T> SpannableStringBuilder.usercolorizeReading(
    style: T,
    keb: String,
    reb: String,
    prop: Int
): SpannableStringBuilder
        where T : PreferenceForJapaneseChars,
              T : ProvideKanjiStyle,
              T : ProvideWordStyle {

    val len = this.length
    // The on-reading path returns before the Japanese language span at the end is applied.
    if (prop == JPos.ON_READING) {
        onReading(style, hiraganaToKatakana(reb))
        return this
    } else {
        var i = 0
        // Counts the leading characters that are hiragana in keb and equal in both strings; a
        // kanji at the start of keb gives i = 0.
        while (i < keb.length && i < reb.length &&
            isHiragana(keb[i]) && reb[i] == keb[i]
        ) {
            ++i
        }
        var j = 0
        while (j < keb.length && j < reb.length &&
            isHiragana(keb[keb.length - 1 - j]) &&
            reb[reb.length - 1 - j] == keb[keb.length - 1 - j]
        ) {
            ++j
        }
        // The code point after the prefix must end exactly where the suffix starts. When it does
        // not, nothing is appended and the builder is returned unchanged. Character.charCount
        // counts a supplementary-plane kanji as two chars.
        if (i + Character.charCount(Character.codePointAt(keb, i)) != keb.length - j) {
            // Only a single kanji between the matching kana can be colorized
            return this@usercolorizeReading
        }
        // With no shared kana the whole reb is styled kun. Otherwise reb is cut at i and at
        // reb.length - j, so the kana shared with keb are styled dimKun.
        if (i == 0 && j == 0) {
            transformAppend(
                style.hiraganaPref, reb,
                style.kun
            )
        } else if (i == 0) {
            transformAppend(
                style.hiraganaPref, listOf(reb.subSequence(0, reb.length - j), reb.subSequence(reb.length - j, reb.length)),
                listOf(style.kun, style.dimKun)
            )
        } else if (j == 0) {
            transformAppend(
                style.hiraganaPref, listOf(reb.subSequence(0, i), reb.subSequence(i, reb.length)),
                listOf(style.dimKun, style.kun)
            )
        } else {
            transformAppend(
                style.hiraganaPref, listOf(
                    reb.subSequence(0, i),
                    reb.subSequence(i, reb.length - j), reb.subSequence(reb.length - j, reb.length)
                ),
                listOf(style.dimKun, style.kun, style.dimKun)
            )
        }
        // The Japanese language span covers everything appended since len.
        // SPAN_INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not over
        // text inserted at its end.
        this.setSpan(languageSpan(I18n.JAPANESE), len, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this@usercolorizeReading
}

/**
 * Appends only the senses valid for the kebOid and rebOid pair, and always includes their entity
 * labels. After the entity run it writes superSep when no label was written and a plain space
 * otherwise, each between pairs of direction marks. A sense with zero glosses still gets its marks
 * and separator.
 */
fun <T : ProvideWordStyle> SpannableStringBuilder.formatMeanings(
    style: T,
    spartanEntertainmentFolder: File,
    word: CoreWord,
    kebOid: Int, rebOid: Int
): SpannableStringBuilder {
    // Each call to addEnts receives the entity set returned by the call for the previous sense.
    var entities = BitSet(JPos.POS)
    val nbSenses = word.senseSize
    for (j in 0 until nbSenses) {
        if (!word.isKebRebSenseValid(kebOid, rebOid, j))
            continue
        val language = word.language(j)
        val languageName = I18n.languages[language] as String
        val flagDir = I18n.languagesDirectionality[I18n.ENGLISH_INT] as Boolean
        val neutralDir = isAppDirectionRtl
        append(if (isAppDirectionRtl) RLM else LRM)
        if (neutralDir != !flagDir) {
            append(if (!flagDir) RLE else LRE)
        }
        val startPos = length
        entities = word.addEnts(style, this, entities, j)
        val emptyEntities = length == startPos
        if (neutralDir != !flagDir) {
            append(PDF)
        }

        append(if (isAppDirectionRtl) RLM else LRM).append(if (isAppDirectionRtl) RLM else LRM).append(
            if (emptyEntities) superSep else space
        ).append(
            if (isAppDirectionRtl) RLM else LRM
        ).append(if (isAppDirectionRtl) RLM else LRM)

        val languageDir = I18n.languagesDirectionality[language] as Boolean
        if (neutralDir != !languageDir) {
            append(if (!languageDir) RLE else LRE)
        }

        spanWithLanguage(spartanEntertainmentFolder, languageName) {
            for (cn in 0 until word.glossSize(j)) {
                append(if (cn != 0) sep(languageName) else "").append(word.gloss(j, cn))
            }
        }

        if (neutralDir != !languageDir) {
            append(PDF)
        }
        append(if (isAppDirectionRtl) RLM else LRM)
    }
    return this
}

/**
 * Turns an item into a ListableLucene entry from a caption and reading chosen by type plus the
 * forSearch body. For a kanji the caption is its codepoint as text in kanji style and the reading
 * is empty. For a word, readingWithBestPri picks the pair, and captionedWord with the reb text
 * yields two parts, styled as word and annotation. Other types get an empty caption and reading.
 */
fun <T> Inflatable.toListableLucene(
    groupChild: Int,
    style: T,
    spartanEntertainementFolder: File,
    withEntities: Boolean,
    score: Float,
    docId: Int,
    collector: TokenCollector?
): ListableLucene
        where T: ProvideCoreStyle,
              T: ProvideKanjiStyle,
              T: ProvideWordStyle,
              T: ProvideGrammarStyle,
              T: PreferenceForJapaneseChars {
    val (caption, reading) = when (this) {
        is CoreKanji -> {
            val builder = SpannableStringBuilder()
            builder.span(I18n.toString(codepoint), style.kanji)
            Pair<CharSequence, CharSequence>(builder, "")
        }
        is CoreWord -> {
            val (kebOid, rebOid) = readingWithBestPri()
            val builder = SpannableStringBuilder()
            // The caption falls back to the reb when kebOid is negative. reb(rebOid) is called
            // without a check, so rebOid must be a valid index.
            builder.span(if (kebOid >= 0) keb(kebOid) else reb(rebOid), languageSpan(I18n.JAPANESE))
            val captioned = style.captionedWord(builder, reb(rebOid).toString())
            Pair<CharSequence, CharSequence>(
                captioned.first.style(style.word),
                captioned.second.style(style.annotation)
            )
        }
        else -> Pair<CharSequence, CharSequence>("", "")
    }
    // Clears collector.collector, when present, before forSearch runs, so it starts empty for this
    // item.
    collector?.collector?.clear()
    return toListableLucene(
        groupChild, score, docId,
        forSearch(style, spartanEntertainementFolder, withEntities, this, collector = collector),
        caption, reading
    )
}
