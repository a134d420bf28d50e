/*
 * Reads gloss text for a CoreGrammar, placing the first glosses into fixed header slots and later
 * ones into ints.
 */
package org.quavatix.compress.decoders

import kotlin.properties.Delegates

class CoreVisitorGrammar: CoreInflatable(),
	CoreVisitor<CoreGrammar> {
	override var language = -1

	private var p = 0x00

	override var visited: CoreGrammar by Delegates.notNull()

	override fun visit (visited: CoreGrammar,
						ints: ArrayList<Int>,
						chars: Chars,
						header: ArrayList<Int>): CoreVisitorGrammar {
		super<CoreVisitor>.visit(visited, ints, chars, header)

		return this
	}

	override fun resetQuick () {
		this.node = 0x00
		this.p = 0x00
	}

	/**
	 * p grows by 4 per SENSE and 2 per GLOSS until it passes 6, then by 2 per SENSE only. For
	 * example, SENSE makes p 4 and GLOSS makes it 6, so that range goes to header[4 +
	 * ENGLISH_PART]; the next GLOSS makes p 8 and its range is appended to ints.
	 */
	override fun readNodeToken (i: Int): Boolean {
		if (CoreTokens.GLOSS == this.node) {
			if (this.p >= 0x08)
				this.ints.add(range(this.chars))
			else
				this.header[this.p - 0x02 + CoreGrammar.ENGLISH_PART] = range(this.chars)
		}

		this.node = i

		when (this.node) {
			CoreTokens.SENSE -> this.p +=
				if (this.p <= 0x06)
					0x04
				else
					0x02
			CoreTokens.GLOSS -> {
				mark(this.chars)

				if (this.p <= 0x06)
					this.p += 0x02

				if (this.p >= 0x08)
					record(this.header, this.p - 0x02 + CoreGrammar.ENGLISH_PART)
			}
		}

		return (0 == i)
	}

	override fun readInteger (value: Int) {
	}
}
