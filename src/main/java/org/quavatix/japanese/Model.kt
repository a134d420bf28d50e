/*
 * Turns Japanese text into groups of morphemes, each with a replacement and a caption string. The
 * Lucene Japanese tokenizer reads the text, and each morpheme becomes a Token carrying its
 * absolute offsets, reading, base form, part of speech and a group depth. replacementsAndCaptions
 * then merges neighbouring tokens that share a depth. For each merged span it puts kana or romaji
 * in the text or beside it, following the user's kanji, hiragana and katakana preferences.
 * toListableLucene separately maps each decompressed inflatable kind to its search-result list
 * type.
 */
package org.quavatix.japanese

import java.io.Reader
import java.util.Locale

import org.apache.lucene.analysis.ja.JapaneseTokenizer
import org.apache.lucene.analysis.ja.tokenattributes.BaseFormAttribute
import org.apache.lucene.analysis.ja.tokenattributes.IdAttribute
import org.apache.lucene.analysis.ja.tokenattributes.InflectionAttribute
import org.apache.lucene.analysis.ja.tokenattributes.PartOfSpeechAttribute
import org.apache.lucene.analysis.ja.tokenattributes.ReadingAttribute
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute
import org.quavatix.Pack
import org.quavatix.compress.Inflatable
import org.quavatix.compress.decoders.CoreGrammar
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreText
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.i18n.japanese.PreferenceForJapaneseChars
import org.quavatix.i18n.japanese.REPLACE
import org.quavatix.i18n.japanese.WITHOUT_PRONOUNCIATION
import org.quavatix.i18n.japanese.WITH_PRONOUNCIATION
import org.quavatix.pagination.Token
import org.quavatix.queries.HeaderableLucene
import org.quavatix.queries.ListableLucene
import org.quavatix.queries.MarkedLucene
import org.quavatix.throwables.CharSequenceReader

// convert inflatable from decompressed hibernation into a Lucene representation we can index
fun Inflatable.toListableLucene(groupChild : Int, score : Float, docId : Int,
								charSequence : CharSequence, header : CharSequence, caption : CharSequence) : ListableLucene =
	when (this) {
		is CoreKanji -> HeaderableLucene(groupChild, Pack.KANJIDIC_TYPE, docId, score, charSequence, header)
		is CoreWord -> HeaderableLucene(groupChild, Pack.JMDICT_TYPE, docId, score, charSequence, header, caption)
		is CoreText -> MarkedLucene(groupChild, Pack.TATOEBA_TYPE, docId, score, charSequence)
		is CoreGrammar -> MarkedLucene(groupChild, Pack.JGRAM_TYPE, docId, score, charSequence)
		else -> throw(Exception("Bad inflatable type, should not happen ${this}"))
	}

/**
 * Loads the sequence into the given reader and tokenizes from it; offset is added to every
 * reported position, so a fragment of a longer text yields positions in that text's coordinates.
 */
fun JapaneseTokenizer.tokens(charSequence: CharSequence, offset: Int = 0,
							 tokener : (CharSequence, Int, Int, Int, Int, String, String, Int, String) -> Token = ::simpleTokener,
							 reader : CharSequenceReader,
							 length : Int = 0): List<Token> {
	reader.resetWith(charSequence, length)
	return this.tokens(reader, offset, tokener)
}

/**
 * Default token factory; it fills the two remaining Token fields with zero.
 */
fun simpleTokener(charTerm : CharSequence, wordId : Int, leftId : Int, position : Int, limit : Int,
				  baseForm : String, reading : String, ord : Int, posString : String) : Token =
	Token(charTerm, wordId, leftId, position, limit, baseForm, reading, ord, 0, 0, posString)

/**
 * Returns an empty list without reading when any required attribute is absent; otherwise the
 * attribute objects are fetched once and refreshed in place by each incrementToken call.
 */
fun JapaneseTokenizer.tokens(reader: Reader, offset: Int,
							 tokener : (CharSequence, Int, Int, Int, Int, String, String, Int, String) -> Token): List<Token> = if (
		!this.hasAttributes() ||
		!this.hasAttribute(BaseFormAttribute::class.java) ||
		!this.hasAttribute(CharTermAttribute::class.java) ||
		!this.hasAttribute(OffsetAttribute::class.java) ||
		!this.hasAttribute(IdAttribute::class.java) ||
		!this.hasAttribute(PartOfSpeechAttribute::class.java) ||
		!this.hasAttribute(ReadingAttribute::class.java) ||
		!this.hasAttribute(InflectionAttribute::class.java)
) emptyList() else
	run {
		val bfAttribute =
				this.getAttribute(BaseFormAttribute::class.java)!!
		val charTermAttribute =
				this.getAttribute(CharTermAttribute::class.java)!!
		val termAtt = this.getAttribute(OffsetAttribute::class.java)!!
		val idAtt =
				this.getAttribute(IdAttribute::class.java)!!
		val posAtt = this.getAttribute(PartOfSpeechAttribute::class.java)!!
		val readAtt = this.getAttribute(ReadingAttribute::class.java)!!

		// Lucene requires setReader then reset before the first incrementToken, and close
		// afterwards before the tokenizer can take another reader.
		this.setReader(reader)
		this.reset()
		run {
			val out = ArrayList<Token>()
			// The first token's start never equals -1, so it always raises depth from -1 to 0.
			var lastExtractedOffset = -1
			// Depth rises when a token does not start where the previous one ended, or after a
			// token whose base form is empty or equals its surface. Example: 食べ (base 食べる) at 0..2
			// gets depth 0 and passes 0 on; た at 2..3 starts at the previous end, so it also gets
			// 0, and since its base form equals its surface the next token starts at 1.
			var depth = -1
			while (this.incrementToken()) {
				val startOffset = termAtt.startOffset()
				val isCompound = if (lastExtractedOffset != startOffset) false else true
				if (!isCompound)
					depth++
				lastExtractedOffset = termAtt.endOffset()
				val charTerm = charTermAttribute.subSequence(0, charTermAttribute.length)
				val baseForm = bfAttribute.baseForm ?: ""
				// a token without a distinct base form raises the depth of the following token
				val nextDepth = if (baseForm == "" || baseForm.contentEquals(charTerm)) depth + 1 else depth
				// The depth is stored as the token's ord, which replacementsAndCaptions uses to
				// group tokens.
				out.add(tokener(charTerm,
						idAtt.wordId, idAtt.leftId, offset + startOffset, offset + lastExtractedOffset,
						baseForm,
						readAtt.reading ?: "", depth,
						posAtt.partOfSpeech ?: ""))
				depth = nextDepth
			}

			this.close()

			out
		}
	}

/**
 * Produces one entry per group of neighbouring tokens with equal ord, in four parallel lists; an
 * empty string means nothing to replace or show. Positions are absolute, so text must begin at
 * absolute position offset and is indexed by position minus offset.
 */
fun List<Token>.replacementsAndCaptions(user: PreferenceForJapaneseChars, text : CharSequence, offset : Int,
										canonize : (String) -> String = { it }): ReplacementsAndCaptions {
	val starts = ArrayList<Int>()
	val ends = ArrayList<Int>()
	val replacements = ArrayList<String>()
	val captions = ArrayList<String>()

	val pronunciationBuilder = StringBuilder()

	var i = 0
	while (i < this.size) {
		val here = this@replacementsAndCaptions[i]
		val depth = here.ord
		val start = here.position;
		var end = here.limit
		// a ends one past the group and becomes the next i, so each token lands in exactly one
		// group.
		var a = i + 1

		// count forwards by depth to see if the set of morphemes meet as one at end.
		while (a < this.size) {
			val there = this@replacementsAndCaptions[a]
			if (there.ord != depth)
				break
			end = there.limit
			a++
		}

		// do we have a reading?
		val flags = text.scan(start - offset, end - offset)
		// Kanji anywhere in the span takes precedence over the kana rules below.
		val hasKanji = (HAS_KANJI and flags) != 0
		val hasHiragana = (HAS_HIRAGANA and flags) != 0
		val hasKatakana = (flags and HAS_KATAKANA) != 0

		// The character after the group, or the zero char at the text's end, is passed to romanize
		// with the surface span.
		val natural = { if (end >= offset + text.length) 0.toChar() else text[end - offset] }
		// The first reading character of the next token, taken only if that token starts exactly
		// at end, plays the same role for romanizing the reading.
		val pron = {
			if (a < this.size && this@replacementsAndCaptions[a].reading != "" &&
					this@replacementsAndCaptions[a].position == end)
				this@replacementsAndCaptions[a].reading[0]
			else
				0.toChar()
		}

		// These lambdas run only in the branch chosen below; all share pronunciationBuilder, which
		// is emptied and refilled on each call, so each result is taken out before reuse.
		val pronunciation = {
			pronunciationBuilder.setLength(0)
			for (j in i..(a-1)) { // fall back to the surface form where no reading has been found
				val token = this@replacementsAndCaptions[j]
				val text = if (token.reading != "") token.reading else token.charTerm
				pronunciationBuilder.append(text)
			}
		}

		val naturalRomaji = { romanize(text, start - offset, end - offset, natural()) }
		// Locale.US keeps lowercasing independent of the device's locale.
		val pronunciationRomaji = { pronunciation(); romanize(pronunciationBuilder, 0, pronunciationBuilder.length, pron()).lowercase(Locale.US) }
		val pronunciationKana = { pronunciation(); pronunciationBuilder.katakanaToHiragana(); pronunciationBuilder.toString() }

		var replacement = ""
		var caption = ""

		// With kanji WITH_PRONOUNCIATION the caption is kana when hiragana is
		// WITHOUT_PRONOUNCIATION, else romaji. With REPLACE the span becomes kana, plus a romaji
		// caption when hiragana is WITH_PRONOUNCIATION, or becomes romaji for any other hiragana
		// setting. Other kanji settings leave both empty.
		if (hasKanji) {
			if (user.kanjiPref == WITH_PRONOUNCIATION) {
				if (user.hiraganaPref == WITHOUT_PRONOUNCIATION) {
					caption = pronunciationKana()
				} else {
					caption = pronunciationRomaji()
				}
			} else if (user.kanjiPref == REPLACE) {
				if (user.hiraganaPref == WITHOUT_PRONOUNCIATION) {
					replacement = pronunciationKana()
				} else if (user.hiraganaPref == WITH_PRONOUNCIATION) {
					replacement = pronunciationKana()
					caption = pronunciationRomaji()
				} else {
					replacement = pronunciationRomaji()
				}
			}
		} else if (hasHiragana && hasKatakana) {
			// Mixed kana is romanized from the surface text; REPLACE on either script outranks
			// WITH_PRONOUNCIATION on the other.
			if (user.hiraganaPref == REPLACE || user.katakanaPref == REPLACE) {
				replacement = naturalRomaji()
			} else if (user.hiraganaPref == WITH_PRONOUNCIATION || user.katakanaPref == WITH_PRONOUNCIATION) {
				caption = naturalRomaji()
			}
		} else if (hasHiragana) {
			if (user.hiraganaPref == REPLACE) {
				replacement = naturalRomaji()
			} else if (user.hiraganaPref == WITH_PRONOUNCIATION) {
				caption = naturalRomaji()
			}
		} else if (hasKatakana) {
			if (user.katakanaPref == REPLACE) {
				replacement = naturalRomaji()
			} else if (user.katakanaPref == WITH_PRONOUNCIATION) {
				caption = naturalRomaji()
			}
		}

		starts.add(start)
		ends.add(end)
		// canonize also receives the empty strings, so it must accept them.
		replacements.add(canonize(replacement))
		captions.add(canonize(caption))
		i = a
	}

	return ReplacementsAndCaptions(starts, ends, replacements, captions)
}
