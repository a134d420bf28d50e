/*
 * Decodes one kanji entry from a token stream into scalar fields and packed ranges over a shared
 * int list, then exposes them as slices over its char buffer. readNodeToken closes the text range
 * of the node that was open and opens the next node, while readInteger stores numbers, stroke
 * counts and SVG path data. The getters for readings index ints from a packed start, so entries of
 * one kind must sit next to each other in ints. accept lends ints and chars to a CoreVisitorKanji,
 * which appends gloss ranges into that same list.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable
import org.quavatix.throwables.toUnit

class CoreKanji (private val ignorePaths: Boolean = false): CoreInflatable(),
	CoreAcceptor<CoreVisitorKanji> {
	var classicalRadical = 0x00
		private set
	var codepoint = 0x00
		private set
	var freq = 0x00
		private set
	/**
	 * Packed start and count for glosses, written by CoreVisitorKanji through this public setter.
	 */
	var gloss = 0x00
	/**
	 * Set to the visitor's language each time a gloss node opens, and -1 until then.
	 */
	var glossLanguage = -1
	var grade = 0x00
		private set
	var jlpt = 0x00
		private set
	var kanken = 0x00
		private set
	var nelsonRadical = 0x00
		private set
	private var radicalGroup = 0x00
	var svgSize = 0x00
		private set
	var wanikani = 0x00
		private set

	private var radical = 0x00
	private var antonyms = 0
	private var alikes = 0
	private var synonyms = 0
	private var parts = 0
	private var on = 0
	private var pinyin = 0
	private var kun = 0
	private var nanori = 0
	private var hangul = 0
	private var elements = 0
	private var svgOffset = 0x00
	private var strokecounts = 0

	override var header: ArrayList<Int> = arrayListOf()

	// ranges keep the offset into ints in the high 16 bits and the count in the low 16 bits
	operator fun get (slice: Int): CoreSlice =
		toSlice(this.ints[(this.gloss ushr 0x10) + slice])

	/**
	 * These checks treat a stored 0 as absent, and resetQuick puts 0 back into each field.
	 */
	fun hasAntonyms () = (0x00 != this.antonyms)

	fun hasAlikes () = (0x00 != this.alikes)

	fun hasSynonyms () = (0x00 != this.synonyms)

	fun hasParts () = (0x00 != this.parts)

	fun hasElements () = (0x00 != this.elements)

	fun antonyms () = toSlice(this.antonyms)

	fun alikes () = toSlice(this.alikes)

	fun synonyms () = toSlice(this.synonyms)

	fun parts () = toSlice(this.parts)

	fun elements () = toSlice(this.elements)

	/**
	 * Sizes take the low 16 bits of the packed value, so on = 0x00050002 means 2 readings starting
	 * at ints[5].
	 */
	fun onSize () = this.on and 0xFFFF

	fun kunSize () = this.kun and 0xFFFF

	fun nanoriSize () = this.nanori and 0xFFFF

	fun pinyinSize () = this.pinyin and 0xFFFF

	fun hangulSize () = this.hangul and 0xFFFF

	fun glossSize () = this.gloss and 0xFFFF

	/**
	 * Callers must keep i below the matching size; the index is never checked against the count.
	 */
	fun kun (i: Int) =
		toSlice(this.ints[(this.kun ushr 0x10) + i])
	fun on (i: Int) =
		toSlice(this.ints[(this.on ushr 0x10) + i])
	fun nanori (i: Int) =
		toSlice(this.ints[(this.nanori ushr 0x10) + i])
	fun pinyin (i: Int) =
		toSlice(this.ints[(this.pinyin ushr 0x10) + i])
	fun hangul (i: Int) =
		toSlice(this.ints[(this.hangul ushr 0x10) + i])
	fun strokeCount (i: Int) =
		this.ints[(this.strokecounts ushr 0x10) + i]

	/**
	 * Copies svgSize entries from svgOffset into a new array, holding markers, command codes and
	 * values in stream order; it is empty when svgSize is 0.
	 */
	fun svg (): IntArray =
		(0x00).until(this.svgSize).map { i ->
			this.ints[this.svgOffset + i]
		}.toIntArray()

	/**
	 * Returns EMPTY once any gloss count is stored. Otherwise the visitor gets this entry's own
	 * ints and chars, with CoreInflatable.EMPTY_LIST as header.
	 */
	override fun accept (visitor: CoreVisitorKanji): Inflatable =
		if (0x00 != this.glossSize ())
			Inflatable.EMPTY
		else
			visitor.visit(
				this,
				this.ints,
				this.chars,
				CoreInflatable.EMPTY_LIST)

	/**
	 * glossLanguage and header keep their values across this reset.
	 */
	override fun resetQuick () {
		this.codepoint = 0x00
		this.freq = 0x00
		this.radical = 0x00
		this.radicalGroup = 0x00
		this.classicalRadical = 0x00
		this.nelsonRadical = 0x00
		this.jlpt = 0x00
		this.grade = 0x00
		this.wanikani = 0x00
		this.kanken = 0x00
		this.elements = 0x00
		this.parts = 0x00
		this.antonyms = 0x00
		this.alikes = 0x00
		this.synonyms = 0x00
		this.pinyin = 0x00
		this.hangul = 0x00

		// Clearing ints voids every packed start index, so each packed field is set back to 0 in
		// this same reset.
		this.ints.clear()

		this.on = 0x00
		this.kun = 0x00
		this.nanori = 0x00
		this.strokecounts = 0x00

		this.chars.position = 0x00
		this.node = 0x00

		this.svgOffset = 0x00
		this.svgSize = 0x00
		this.gloss = 0x00
	}

	override fun readNodeToken (currentToken: Int): Boolean {
		// First closes the node that was open: reading nodes append their range to ints, and
		// single-range nodes overwrite their field.
		when (this.node) {
			CoreTokens.ON,
			CoreTokens.KUN,
			CoreTokens.NANORI,
			CoreTokens.PINYIN,
			CoreTokens.HANGUL ->
				this.ints.add(range(this.chars))

			CoreTokens.RADICAL->
				this.radical = range(this.chars)

			CoreTokens.RADICAL_GROUP ->
				this.radicalGroup = range(this.chars)

			CoreTokens.RADICAL_NAME ->
				range(this.chars)

			CoreTokens.PART ->
				this.parts = range(this.chars)

			CoreTokens.SYNONYMS ->
				this.synonyms = range(this.chars)

			CoreTokens.ANTONYMS ->
				this.antonyms = range(this.chars)

			CoreTokens.ALIKE ->
				this.alikes = range(this.chars)

			CoreTokens.ELEMENT ->
				this.elements = range(this.chars)
		}

		// The end token 0 right after a FLOAT closes the path data; svgOffset 10 with ints.size 25
		// gives svgSize 15.
		if (0x00 == currentToken &&
			CoreTokens.FLOAT == this.node)
			this.svgSize = this.ints.size - this.svgOffset

		this.node = currentToken

		// Then opens the new node: text nodes mark the char position, and reading nodes first pass
		// their packed value through record. Returns true only for token 0 or a skipped PATH.
		when (this.node) {

			0x00 -> return true

			CoreTokens.RADICAL_NAME,
			CoreTokens.PART,
			CoreTokens.ANTONYMS,
			CoreTokens.ALIKE,
			CoreTokens.SYNONYMS,
			CoreTokens.ELEMENT ->
				mark(this.chars)

			CoreTokens.ON -> {
				this.on = record(this.on)

				mark(this.chars)
			}

			CoreTokens.KUN -> {
				this.kun = record(this.kun)

				mark(this.chars)
			}

			CoreTokens.NANORI -> {
				this.nanori = record(this.nanori)

				mark(this.chars)
			}

			CoreTokens.PINYIN -> {
				this.pinyin = record(this.pinyin)

				mark(this.chars)
			}

			CoreTokens.HANGUL -> {
				this.hangul = record(this.hangul)

				mark(this.chars)
			}

			CoreTokens.RADICAL -> {
				this.radical = record(this.radical)

				mark(this.chars)
			}

			CoreTokens.RADICAL_GROUP -> {
				this.radicalGroup = record(this.radicalGroup)

				mark(this.chars)
			}

			CoreTokens.PATH -> {
				if (this.ignorePaths)
					return true

				// The first PATH fixes svgOffset at the current end of ints, and each PATH appends
				// the -1 marker ahead of its data.
				if (0x00 == this.svgOffset)
					this.svgOffset = this.ints.size

				this.ints.add(PATH_COMMAND)
			}
		}

		return false
	}

	override fun readInteger (value: Int) {
		// Numbers are routed by the node opened last, and any node not listed throws.
		when (this.node) {
			CoreTokens.CODEPOINT -> this.codepoint = value
			CoreTokens.STROKE -> {
				this.strokecounts = record(this.strokecounts)

				this.ints.add(value)
			}

			CoreTokens.ID -> Unit
			CoreTokens.JLPT -> this.jlpt = value
			CoreTokens.GRADE -> this.grade = value
			CoreTokens.FREQUENCY -> this.freq = value
			CoreTokens.WANIKANI -> this.wanikani = value
			CoreTokens.KANKEN -> this.kanken = value
			CoreTokens.CLASSICAL_RADICAL -> this.classicalRadical = value
			CoreTokens.NELSON_RADICAL -> this.nelsonRadical = value

			CoreTokens.KANJI_TYPE,
			CoreTokens.SHAPE -> Unit

			CoreTokens.FLOAT -> this.ints.add(value).toUnit()

			// Command codes are stored as negatives below the marker, so value 0 becomes -2 and
			// value 3 becomes -5.
			CoreTokens.COMMAND -> this.ints.add(PATH_COMMAND - value - 0x01).toUnit()

			else ->
				throw Exception("unsupported $value")
		}
	}

	companion object {
		// marks the start of an svg path in ints
		private var PATH_COMMAND = -1
	}
}
