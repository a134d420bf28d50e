/*
 * Turns dictionary search hits into styled Android text: word entries through androidDisplay2 and
 * grammar entries through androidHandleGrammarRequests2. For words, hits are sorted and each
 * distinct docId is inflated once into a shared CoreWord. Each hit's flags then choose display01,
 * which shows the senses selected by flags ordered by score, or display23, which shows every sense
 * in order. Grammar entries get a summary, examples and notes, boundary spans, and are cached by
 * docId. Every text run sits between LRM/RLM marks and, when its language direction differs from
 * the app's, inside an LRE/RLE … PDF embedding.
 */
package org.quavatix.android.i18n.japanese.analysis

import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.RelativeSizeSpan
import java.io.File
import java.util.Collections
import org.quavatix.L
import org.quavatix.Pack
import org.quavatix.android.plural
import org.quavatix.android.span
import org.quavatix.android.spanWithLanguage
import org.quavatix.android.di.spartanEntertainmentFolder
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.info.ProvideGrammarStyle
import org.quavatix.android.info.ProvideInfoStyle
import org.quavatix.android.info.ProvideScoreStyle
import org.quavatix.android.info.ProvideWordStyle
import org.quavatix.android.info.posMiscFieldDial
import org.quavatix.android.presenter.japaneseText
import org.quavatix.android.spanned.FastTokenCollector
import org.quavatix.android.spanned.OrnamentedSpan
import org.quavatix.android.spanned.toSpanned
import org.quavatix.android.spanned.wrap
import org.quavatix.compress.decoders.CoreGrammar
import org.quavatix.compress.decoders.CoreSliceSegmented
import org.quavatix.compress.decoders.CoreVisitorGrammar
import org.quavatix.compress.decoders.CoreVisitorWord
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.SingleInflater
import org.quavatix.i18n.ENGLISH_INT
import org.quavatix.i18n.JAPANESE_INT
import org.quavatix.i18n.I18n
import org.quavatix.i18n.LRE
import org.quavatix.i18n.LRM
import org.quavatix.i18n.PDF
import org.quavatix.i18n.RLE
import org.quavatix.i18n.RLM
import org.quavatix.i18n.appendBidiJpnSpace
import org.quavatix.i18n.engSpace
import org.quavatix.i18n.isAppDirectionRtl
import org.quavatix.i18n.sep
import org.quavatix.i18n.superSep
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.analysis.docIdMaskScoreComparator2
import org.quavatix.i18n.japanese.analysis.isKeb
import org.quavatix.i18n.japanese.analysis.matchResult
import org.quavatix.i18n.japanese.analysis.GrammarInfo
import org.quavatix.i18n.japanese.analysis.SenseScorePos
import org.quavatix.i18n.japanese.analysis.WordInfo
import org.quavatix.i18n.japanese.jmdict.Poser
import org.quavatix.info.SimpleDocumentCache
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.dictionary.R
import org.quavatix.lucene.ZipsIndex
import org.quavatix.throwables.safeGet

/**
 * Appends the headword and then the senses whose bits are set in flags. When matchResult is 0 and
 * the term is a keb, the reading is shown in word style. For any other matchResult with a keb
 * term, the first reb is shown in antonym style. A non-keb term shows the first keb, or the term
 * itself when the word has no kebs, in word style at 1.2x size. Returns the same builder it was
 * given.
 */
private fun <T> display01(
	spannableStringBuilder: SpannableStringBuilder,
	word: CoreWord,
	term: String,
	matchResult: Int,
	reading: String,
	isKeb: Boolean,
	flags: Int,
	scores: List<Int>,
	posLimits: List<Int>,
	poser: Poser,
	spartanEntertainmentFolder: File,
	senseScores: ArrayList<SenseScorePos>,
	style: T
): SpannableStringBuilder
	where T : ProvideWordStyle, T : ProvideInfoStyle, T : ProvideScoreStyle = spannableStringBuilder.apply {

	// bidi-isolated Japanese headword
	append(if (isAppDirectionRtl()) RLM else LRM)
	// A language counts as RTL when its languagesDirectionality entry is false. The embedding is
	// opened only when that differs from the app direction. The PDF below uses the same test, so
	// every push is matched by exactly one pop.
	val japaneseIsRtl = !I18n.languagesDirectionality[JAPANESE_INT]
	if (isAppDirectionRtl() != japaneseIsRtl) append(if (japaneseIsRtl) RLE else LRE)
	if (matchResult == 0) {
		if (isKeb) span(reading, wrap(style.word))
		else span(if (word.kebSize == 0) term else word.keb(0), wrap(style.word), RelativeSizeSpan(1.2f))
	} else {
		if (isKeb) span(word.reb(0), wrap(style.antonym))
		else span(if (word.kebSize == 0) term else word.keb(0), wrap(style.word), RelativeSizeSpan(1.2f))
	}
	if (isAppDirectionRtl() != japaneseIsRtl) append(PDF)
	append(if (isAppDirectionRtl()) RLM else LRM)

	// collect the senses selected by the flags bitmask, reusing the SenseScorePos instances
	val shift = if (word.senseSize == 1) 0 else 1
	// n counts the selected senses. The lists scores and posLimits are indexed by sense + shift,
	// where shift is 0 for single-sense words and 1 otherwise. For example, sense 2 of a
	// four-sense word reads scores[3] and posLimits[3], and index 0 is never read.
	var n = 0
	for (sense in 0 until word.senseSize) {
		// Bit i of flags selects sense i; for example, flags 0b101 selects senses 0 and 2.
		if (((1 shl sense) and flags) != 0) {
			// senseScores is owned by the caller and reused across calls. It only grows when it
			// holds fewer entries than the selected senses. Entries past n keep stale values from
			// earlier words and are never read here.
			val senseScore = if (n < senseScores.size) senseScores[n] else {
				val temp = SenseScorePos(0, 0, 0)
				senseScores.add(temp)
				temp
			}
			senseScore.sense = sense
			val index = sense + shift
			// A missing score defaults to 0. posLimits has no such fallback, so it must hold an
			// entry for every index reached.
			senseScore.score = if (index < scores.size) scores[index] else 0
			senseScore.pos = posLimits[index]
			n++
		}
	}
	// Only the first n entries are sorted, using SenseScorePos's own ordering, so stale entries
	// past n cannot mix in.
	Collections.sort(senseScores.subList(0, n))

	// Starting at -1 makes the first sense print a part-of-speech label unless its pos is itself
	// -1.
	var currentPos = -1
	for (a in 0 until n) {
		val senseScore = senseScores[a]
		// Only adjacent senses with equal pos share one label. Because grouping follows the sorted
		// order, two senses with the same pos separated by another pos get the label twice.
		if (senseScore.pos != currentPos) {
			// a new part of speech starts: print it
			append(if (isAppDirectionRtl()) RLM else LRM)
			val beforePosIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != beforePosIsRtl) append(if (beforePosIsRtl) RLE else LRE)
			append(engSpace)
			if (isAppDirectionRtl() != beforePosIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)

			append(if (isAppDirectionRtl()) RLM else LRM)
			val posIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != posIsRtl) append(if (posIsRtl) RLE else LRE)
			// Renders the label for this pos value through poser.setElements, wrapped in the
			// English-direction embedding.
			posMiscFieldDial(style, senseScore.pos, poser.setElements)
			if (isAppDirectionRtl() != posIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)

			append(if (isAppDirectionRtl()) RLM else LRM)
			val afterPosIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != afterPosIsRtl) append(if (afterPosIsRtl) RLE else LRE)
			append(engSpace)
			if (isAppDirectionRtl() != afterPosIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)
		} else {
			append(if (isAppDirectionRtl()) RLM else LRM)
			val separatorIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != separatorIsRtl) append(if (separatorIsRtl) RLE else LRE)
			span(superSep, wrap(style.pos))
			if (isAppDirectionRtl() != separatorIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)
		}
		currentPos = senseScore.pos

		val sense = senseScore.sense
		// Each sense has its own gloss language. That language decides the embedding direction,
		// the language passed to spanWithLanguage and the separator, so senses in different
		// languages can mix in one entry.
		val language = word.language(sense)
		append(if (isAppDirectionRtl()) RLM else LRM)
		val glossIsRtl = !I18n.languagesDirectionality[language]
		if (isAppDirectionRtl() != glossIsRtl) append(if (glossIsRtl) RLE else LRE)
		spanWithLanguage(spartanEntertainmentFolder, I18n.languages[word.language(sense)]) {
			val separator = sep(I18n.languages[word.language(sense)])
			for (i in 0 until word.glossSize(sense)) {
				// The first gloss gets no prefix, and later ones are preceded by the language's
				// separator, giving g1, sep, g2, …
				append(if (i == 0) "" else separator).append(word.gloss(sense, i))
			}
		}
		if (isAppDirectionRtl() != glossIsRtl) append(PDF)
		append(if (isAppDirectionRtl()) RLM else LRM)
	}
}


/**
 * Appends the headword and then every sense in sense order; flags and scores are not used. When
 * matchResult is 2 and the term is a keb, the reading is shown in word style; any other value with
 * a keb shows the first reb in antonym style. A non-keb term shows the first keb, or the term, at
 * 1.2x size, in word style only for matchResult 2.
 */
private fun <T> display23(
	spannableStringBuilder: SpannableStringBuilder,
	word: CoreWord,
	term: String,
	matchResult: Int,
	reading: String,
	isKeb: Boolean,
	posLimits: List<Int>,
	poser: Poser,
	spartanEntertainmentFolder: File,
	style: T
): SpannableStringBuilder
	where T : ProvideWordStyle, T : ProvideInfoStyle = spannableStringBuilder.apply {

	// bidi-isolated Japanese headword
	append(if (isAppDirectionRtl()) RLM else LRM)
	val japaneseIsRtl = !I18n.languagesDirectionality[JAPANESE_INT]
	if (isAppDirectionRtl() != japaneseIsRtl) append(if (japaneseIsRtl) RLE else LRE)
	if (matchResult == 2) {
		if (isKeb) span(reading, wrap(style.word))
		else span(if (word.kebSize == 0) term else word.keb(0), wrap(style.word), RelativeSizeSpan(1.2f))
	} else {
		if (isKeb) span(word.reb(0), wrap(style.antonym))
		else span(if (word.kebSize == 0) term else word.keb(0), wrap(style.antonym), RelativeSizeSpan(1.2f))
	}
	if (isAppDirectionRtl() != japaneseIsRtl) append(PDF)
	append(if (isAppDirectionRtl()) RLM else LRM)

	var currentPos = -1
	// Same shift rule as display01: index = sense + 1 unless the word has exactly one sense.
	val shift = if (word.senseSize == 1) 0 else 1
	for (a in 0 until word.senseSize) {
		val index = a + shift
		// The pos label is printed when the value changes from the previous sense; equal
		// consecutive values are joined by superSep instead.
		if (posLimits[index] != currentPos) {
			// a new part of speech starts: print it
			append(if (isAppDirectionRtl()) RLM else LRM)
			val beforePosIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != beforePosIsRtl) append(if (beforePosIsRtl) RLE else LRE)
			append(engSpace)
			if (isAppDirectionRtl() != beforePosIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)

			append(if (isAppDirectionRtl()) RLM else LRM)
			val posIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != posIsRtl) append(if (posIsRtl) RLE else LRE)
			posMiscFieldDial(style, posLimits[index], poser.setElements)
			if (isAppDirectionRtl() != posIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)

			append(if (isAppDirectionRtl()) RLM else LRM)
			val afterPosIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != afterPosIsRtl) append(if (afterPosIsRtl) RLE else LRE)
			append(engSpace)
			if (isAppDirectionRtl() != afterPosIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)
		} else {
			append(if (isAppDirectionRtl()) RLM else LRM)
			val separatorIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
			if (isAppDirectionRtl() != separatorIsRtl) append(if (separatorIsRtl) RLE else LRE)
			span(superSep, wrap(style.pos))
			if (isAppDirectionRtl() != separatorIsRtl) append(PDF)
			append(if (isAppDirectionRtl()) RLM else LRM)
		}
		currentPos = posLimits[index]

		val language = word.language(a)
		append(if (isAppDirectionRtl()) RLM else LRM)
		val glossIsRtl = !I18n.languagesDirectionality[language]
		if (isAppDirectionRtl() != glossIsRtl) append(if (glossIsRtl) RLE else LRE)
		spanWithLanguage(spartanEntertainmentFolder, I18n.languages[language]) {
			val separator = sep(I18n.languages[word.language(a)])
			for (i in 0 until word.glossSize(a)) {
				append(if (i == 0) "" else separator).append(word.gloss(a, i))
			}
		}
		if (isAppDirectionRtl() != glossIsRtl) append(PDF)
		append(if (isAppDirectionRtl()) RLM else LRM)
	}
}

/**
 * scores is reset to this whenever a new docId starts. Together with flags = -1, this makes the
 * first hit of each document take the rebuild branch.
 */
private val sentinelScoreList = listOf(666, 666)

/**
 * Gives every hit in wordInfos a rendered text, either appended to charSequenceAccumulater or
 * stored in the hit's charSequence. Hits whose document fails to inflate get neither. Consecutive
 * hits with the same flags and scores share one builder instance.
 */
fun <T> androidDisplay2(
	wordInfos: List<WordInfo>,
	zipsIndex: ZipsIndex,
	languages: String,
	poser: Poser,
	minIdOffset: Int,
	spartanEntertainmentFolder: File,
	style: T,
	charSequenceAccumulater: MutableList<InformableCharSequencePair>? = null
) where T : ProvideWordStyle, T : ProvideInfoStyle, T : ProvideScoreStyle {
	// One CoreWord is reused, and each inflate overwrites it. All text for a document is built
	// before the next docId is inflated.
	val word = CoreWord()
	val wordInflater = SingleInflater<CoreWord, CoreVisitorWord>(
		CoreVisitorWord(), zipsIndex, Pack.JMDICT
	)
	var scores: List<Int> = sentinelScoreList
	val senseScores = ArrayList<SenseScorePos>()
	var posLimits = emptyList<Int>()
	var spannableStringBuilder = SpannableStringBuilder()
	var docId = -1
	var flags = -1
	// Stays false for every later hit of a document whose inflation failed, so those hits are
	// skipped until the docId changes.
	var inflationSuccess = true

	// The inflate-once logic relies on equal docIds being adjacent after this sort; if they were
	// not, the same document would simply be inflated again.
	wordInfos.sortedWith(docIdMaskScoreComparator2).forEach {

		if (docId != it.docId) {
			// A null from safeGet is handled like a false result: the failure is logged and the
			// document's hits are skipped.
			inflationSuccess = safeGet {
				wordInflater.inflate(word, it.docId, languages)
			} ?: run {
				L.warn("couldn't uncompress ${it.docId}")
				false
			}
			docId = it.docId
			scores = sentinelScoreList
			// Part-of-speech limits are looked up by docId relative to minIdOffset, so minIdOffset
			// must match the ids stored in poser.
			posLimits = poser.posLimits(it.docId - minIdOffset)
			flags = -1
		}

		if (inflationSuccess) {

			// rebuild only when the flags or scores differ from the previous entry of the same word
			if (flags != it.flags || scores != it.scores) {
				// When flags and scores equal the previous hit's, this block is skipped and the
				// previous builder is handed out again.
				flags = it.flags
				scores = it.scores

				val term = it.term
				// The reading pairs with the term: mainReading when the term is the compound's
				// main form, altReading otherwise.
				val reading = if (it.compound.main == term) it.compound.mainReading else it.compound.altReading
				val isKeb = term.isKeb()

				// matchResult values 0 and 1 go to the flag-filtered display01; every other value
				// goes to display23.
				val matchResult = matchResult(flags)

				when (matchResult) {
					0, 1 -> {
						// A fresh builder per rebuild keeps texts already handed to earlier hits
						// unchanged. The display functions return their receiver, so the
						// reassignment keeps the same instance.
						spannableStringBuilder = SpannableStringBuilder()
						spannableStringBuilder.apply {
							spannableStringBuilder = display01(
								spannableStringBuilder = spannableStringBuilder,
								word = word,
								term = term,
								matchResult = matchResult,
								reading = reading,
								isKeb = isKeb,
								flags = flags,
								scores = scores,
								posLimits = posLimits,
								poser = poser,
								spartanEntertainmentFolder = spartanEntertainmentFolder,
								senseScores = senseScores,
								style = style
							)
						}
					}

					else -> {
						spannableStringBuilder = SpannableStringBuilder()
						spannableStringBuilder.apply {
							spannableStringBuilder = display23(
								spannableStringBuilder = spannableStringBuilder,
								word = word,
								term = term,
								matchResult = matchResult,
								reading = reading,
								isKeb = isKeb,
								posLimits = posLimits,
								poser = poser,
								spartanEntertainmentFolder = spartanEntertainmentFolder,
								style = style
							)
						}
					}
				}
			}

			// With an accumulator, the hit's own charSequence is left untouched.
			charSequenceAccumulater?.add(InformableCharSequencePair(it, spannableStringBuilder))
			?: run {
				it.charSequence = spannableStringBuilder
			}
		}
	}
}

/**
 * For each GrammarInfo, either reuses the cached text for its docId or builds it as summary,
 * examples and notes. It marks those sections with HEADER, EXAMPLES and NOTES spans and stores the
 * result in infoCache. Documents that fail to inflate are logged, skipped and left uncached, so a
 * later call tries them again.
 */
fun <T> List<GrammarInfo>.androidHandleGrammarRequests2(
	context: Context,
	infoCache: SimpleDocumentCache,
	zipsIndex: ZipsIndex,
	languages: String,
	style: T,
	charSequenceAccumulater: MutableList<InformableCharSequencePair>? = null
) where T : ProvideWordStyle, T : ProvideInfoStyle, T : ProvideGrammarStyle, T : PreferenceForJapaneseChars, T : ProvideCoreStyle {
	// grammar entries are only available in English
	if (!languages.contains(I18n.ENGLISH)) return

	val spartanEntertainmentFolder: File = context.spartanEntertainmentFolder()
	val tokenCollector: TokenCollector = FastTokenCollector()
	val grammar = CoreGrammar()
	val grammarInflater = SingleInflater<CoreGrammar, CoreVisitorGrammar>(
		CoreVisitorGrammar(), zipsIndex, Pack.JGRAM
	)

	for (info in this) {
		val docId = info.docId
		// A cache hit returns the same CharSequence instance built on an earlier call, without
		// inflating again.
		val holder = infoCache.grammar(docId)
		if (holder != null) {
			charSequenceAccumulater?.add(InformableCharSequencePair(info, holder.charSequence))
			?: run {
				info.charSequence = holder.charSequence
			}
			continue
		}

		// A false result from inflate, or a null from safeGet, both count as a bad document.
		val badDocId = safeGet { !grammarInflater.inflate(grammar, docId, languages) } ?: true
		if (badDocId) {
			L.warn("problem with $docId ${info.key}")
			continue
		}

		val spannableStringBuilder = SpannableStringBuilder()

		// summary
		spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
		val summaryIsRtl = !I18n.languagesDirectionality[ENGLISH_INT]
		if (isAppDirectionRtl() != summaryIsRtl) spannableStringBuilder.append(if (summaryIsRtl) RLE else LRE)
		spannableStringBuilder.spanWithLanguage(spartanEntertainmentFolder, I18n.ENGLISH) {
			it.append(grammar.englishSummary())
		}
		if (isAppDirectionRtl() != summaryIsRtl) spannableStringBuilder.append(PDF)
		spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
		// End offset of the summary section, used below as the HEADER end and the EXAMPLES start.
		val coveredRangeSummary = spannableStringBuilder.length

		// examples, at most 3
		val countExamples = grammar.exampleSize()
		// The title is pluralised by the full example count, but at most three examples are shown.
		// For instance, five examples give a plural title with three entries below it.
		if (countExamples != 0) {
			spannableStringBuilder.append("\n\n")
			val pos = spannableStringBuilder.length
			spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			spannableStringBuilder.span(
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
				context.plural(R.plurals.Example, countExamples),
				wrap(style.exampleTitle)
			)
			spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			// Centres only the title line, from pos up to the current end.
			spannableStringBuilder.setSpan(
				AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
				pos,
				spannableStringBuilder.length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			)
			spannableStringBuilder.append("\n")

			for (i in 0 until Math.min(countExamples, 3)) {
				// append returns the same builder, so exampleBuilder is spannableStringBuilder
				// itself. Examples after the first are separated by a blank line.
				val exampleBuilder = spannableStringBuilder.append(if (i == 0) "" else "\n\n")
				exampleBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
				val exampleIsRtl = !I18n.languagesDirectionality[JAPANESE_INT]
				if (isAppDirectionRtl() != exampleIsRtl) exampleBuilder.append(if (exampleIsRtl) RLE else LRE)
				exampleBuilder.spanWithLanguage(spartanEntertainmentFolder, I18n.JAPANESE) {
					it.append(
						convertFromJGram(
							grammar.japaneseExample(i).toSpanned(CoreSliceSegmented.JAPANESE, style)
						)
					)
					it.append(engSpace)
					it.append(
						convertFromJGram(
							grammar.englishExample(i).toSpanned(CoreSliceSegmented.ENGLISH, style)
						)
					)
				}
				if (isAppDirectionRtl() != exampleIsRtl) exampleBuilder.append(PDF)
				exampleBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			}
		}
		// When there are no examples, this equals coveredRangeSummary and the EXAMPLES span is
		// zero-length.
		val coveredRangeExamples = spannableStringBuilder.length

		// notes
		val countNotes = grammar.noteSize()
		if (countNotes != 0) {
			spannableStringBuilder.append("\n")
			val pos = spannableStringBuilder.length
			spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			spannableStringBuilder.span(
				context.plural(R.plurals.Note, countNotes),
				wrap(style.noteTitle)
			)
			spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			spannableStringBuilder.setSpan(
				AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
				pos,
				spannableStringBuilder.length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			)
			spannableStringBuilder.append("\n")
			for (i in 0 until countNotes) {
				spannableStringBuilder.append(if (i == 0) "" else "\n")
				// notes are numbered only when there are several of them
				if (countNotes > 1) {
					spannableStringBuilder.span(
						(i + 1).toString(),
						OrnamentedSpan(
							strokeColor = style.grammar.foregroundColor,
							strokeWidthDp = 2f,
							paddingDp = 2,
							type = OrnamentedSpan.ROUNDED
						)
					)
					spannableStringBuilder.appendBidiJpnSpace()
				}
				spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
				val noteIsRtl = !I18n.languagesDirectionality[I18n.JAPANESE_INT]
				if (isAppDirectionRtl() != noteIsRtl) spannableStringBuilder.append(if (noteIsRtl) RLE else LRE)
				// The collector is shared across notes and grammar entries, so it is cleared to
				// keep tokens from one note out of the next.
				tokenCollector.collector.clear()
				spannableStringBuilder.japaneseText(
					style,
					convertFromJGram(grammar.note(i).toString()),
					style.default,
					style.annotation,
					tokenCollector
				)
				if (isAppDirectionRtl() != noteIsRtl) spannableStringBuilder.append(PDF)
				spannableStringBuilder.append(if (isAppDirectionRtl()) RLM else LRM)
			}
		}
		val coveredRangeNotes = spannableStringBuilder.length

		// The three spans are set once all text is appended and cover contiguous ranges: [0,
		// summary), [summary, examples) and [examples, notes).
		spannableStringBuilder.setSpan(
			HEADER,
			0,
			coveredRangeSummary,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)
		spannableStringBuilder.setSpan(
			EXAMPLES,
			coveredRangeSummary,
			coveredRangeExamples,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)
		spannableStringBuilder.setSpan(
			NOTES,
			coveredRangeExamples,
			coveredRangeNotes,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)

		// The holder keeps the builder together with the three section boundaries, and the cache
		// lookup above returns it on later calls for this docId.
		infoCache.set(
			docId,
			SimpleDocumentCache.GrammarHolder(
				spannableStringBuilder,
				docId,
				coveredRangeSummary,
				coveredRangeExamples,
				coveredRangeNotes
			)
		)
		charSequenceAccumulater?.add(InformableCharSequencePair(info, spannableStringBuilder))
		?: run {
			info.charSequence = spannableStringBuilder
		}
	}
}

/**
 * Parses the text as HTML only when it contains both '<' and '>'. Otherwise, or when parsing
 * yields null, the input is returned as it was, spans included.
 */
fun convertFromJGram(charSequence: CharSequence): CharSequence {
	val text = charSequence.toString()
	// JGram texts may contain html markup
	if (text.contains("<") && text.contains(">")) {
		val spanned: Spanned? = Html.fromHtml(text)
		if (spanned != null) return spanned
	}
	return charSequence
}
