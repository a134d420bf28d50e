/*
 * Appends each gloss range of a visited CoreKanji into that kanji's own ints, and keeps the
 * kanji's gloss value and glossLanguage up to date.
 */
package org.quavatix.compress.decoders

import kotlin.properties.Delegates

class CoreVisitorKanji: CoreInflatable(),
	CoreVisitor<CoreKanji> {
	override var language = -1

	override fun visit (visited: CoreKanji,
						ints: ArrayList<Int>,
						chars: Chars,
						header: ArrayList<Int>): CoreVisitorKanji {
		super<CoreVisitor>.visit(visited, ints, chars, header)

		return this
	}

	override fun readInteger (value: Int) {

	}

	override fun resetQuick () {
		this.node = 0x00
	}

	/**
	 * A gloss range is stored when its node closes. Opening a gloss tags the kanji with this
	 * visitor's language and passes its gloss value through record before marking chars. Returns
	 * true only at token 0.
	 */
	override fun readNodeToken (i: Int): Boolean {
		if (CoreTokens.GLOSS == this.node) {
			this.ints.add(range(this.chars))
		}

		this.node = i

		when (this.node) {
			CoreTokens.GLOSS -> {
				this.node = CoreTokens.GLOSS
				this.visited.glossLanguage = this.language

				this.visited.gloss = record(this.visited.gloss)

				mark(this.chars)
			}
		}

		return (0 == i)
	}

	override var visited: CoreKanji by Delegates.notNull()
}
