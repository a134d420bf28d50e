/*
 * Decodes a text entry, keeping the KEB text range and a translation range set through setOther,
 * both read back as slices. readNodeToken marks chars when a KEB opens and stores its range when
 * it closes, and numbers are ignored.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

class CoreText: CoreInflatable(),
	CoreAcceptor<CoreVisitorText> {

	private var japanese = 0x00
	private var other = 0x00
	private var languageTranslation = -1

	/**
	 * Returns EMPTY once a translation range is set; otherwise the visitor gets this entry's ints,
	 * chars and header.
	 */
	override fun accept (visitor: CoreVisitorText): Inflatable =
		if (0x00 != this.other)
			Inflatable.EMPTY
		else
			visitor.visit(
				this,
				this.ints,
				this.chars,
				this.header)

	fun japanese () = toSlice(this.japanese)

	fun translation () = toSlice(this.other)

	fun getLanguageTranslation () =
		this.languageTranslation

	fun setLanguageTranslation (language: Int) {
		this.languageTranslation = language
	}

	override fun toString (): String {
		val builder = StringBuilder()

		builder.append(this.japanese())

		builder.append("\n")

		builder.append(this.translation())

		return builder.toString()
	}

	fun setOther (other: Int) {
		this.other = other
	}

	override fun readInteger (value: Int) {

	}

	override fun readNodeToken (currentToken: Int): Boolean {
		if (CoreTokens.KEB == this.node)
			this.japanese = range(this.chars)

		this.node = currentToken

		when (this.node) {

			0x00 -> return true

			CoreTokens.KEB -> {
				mark(this.chars)

				this.japanese = record(this.japanese)
			}
		}

		return false
	}

	/**
	 * Only the read position and node are reset, so japanese, other and the translation language
	 * keep their values.
	 */
	override fun resetQuick () {
		this.chars.position = 0x00
		this.node = 0x00
	}
}
