package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

interface CoreVisitor<T>: Inflatable {
	var visited: T
	fun setChars (chars: Chars)
	fun setInts (ints: ArrayList<Int>)
	fun setLanguage (language: Int)
	fun setHeader (header: ArrayList<Int>)

	/**
	 * Binds the visited object with its header, ints and chars, and returns this visitor so the
	 * caller inflates through it.
	 */
	fun visit (visited: T,
			   ints: ArrayList<Int>,
			   chars: Chars,
			   header: ArrayList<Int>): Inflatable {
		this.visited = visited
		this.setHeader(header)
		this.setInts(ints)
		this.setChars(chars)

		return this
	}
}
