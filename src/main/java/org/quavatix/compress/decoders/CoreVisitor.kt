/*
 * Lets a visitor borrow the lists of the visited object: visit stores references, so whatever the
 * visitor adds lands in the visited object's ints and header.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

interface CoreVisitor<T>: Inflatable {
	var visited: T
	var chars: Chars
	var ints: ArrayList<Int>
	var language: Int
	var header: ArrayList<Int>

	fun visit (visited: T,
			   ints: ArrayList<Int>,
			   chars: Chars,
			   header: ArrayList<Int>): Inflatable {
		this.visited = visited
		this.header = header
		this.ints = ints
		this.chars = chars

		return this
	}
}
