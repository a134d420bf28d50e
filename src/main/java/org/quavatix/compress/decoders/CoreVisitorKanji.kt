package org.quavatix.compress.decoders

import kotlin.properties.Delegates

class CoreVisitorKanji: CoreInflatable(),
	CoreVisitor<CoreKanji> {
	private var language = -1

	fun getLanguage (): Int {
		return this.language
	}

	override fun setLanguage (language: Int) {
		this.language = language
	}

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
	 * The previous GLOSS range is appended before node changes.
	 */
	override fun readNodeToken (i: Int): Boolean {
		if (C8s.GLOSS == this.node) {
			this.ints.add(range(this.chars))
		}

		this.node = i

		when (this.node) {
			C8s.GLOSS -> {
				this.node = C8s.GLOSS
				// Each gloss tags the kanji with this visitor's language. CoreKanji.accept refuses
				// once any gloss exists, so glosses are filled by a single visit.
				this.visited.glossLanguage = this.getLanguage()

				this.visited.gloss = record(this.visited.gloss)

				mark(this.chars)
			}
		}

		return (0 == i)
	}

	override var visited: CoreKanji by Delegates.notNull()
}
