/*
 * A CharSequence view over buffer from position up to limit, indexed relative to position; of()
 * repoints an existing instance instead of allocating a new one.
 */
package org.quavatix.compress.decoders

open class CoreSlice (var buffer: CharArray,
					  var position: Int,
					  var limit: Int): CharSequence {

	final override operator fun get (index: Int): Char =
		this.buffer[this.position + index]

	final override val length
		get() = this.limit - this.position

	fun of (buffer: CharArray,
			position: Int,
			limit: Int): CoreSlice {
		this.buffer = buffer
		this.position = position
		this.limit = limit

		return this
	}

	/**
	 * Offsets are relative, so position 5 with subSequence(1, 3) covers buffer 6 to 8; nothing is
	 * checked against limit.
	 */
	override fun subSequence (startIndex: Int, endIndex: Int): CharSequence =
		CoreSlice(
			this.buffer,
			startIndex + this.position,
			this.position + endIndex)

	final override fun toString ()
		= String(this.buffer, this.position, this.limit - this.position)
}
