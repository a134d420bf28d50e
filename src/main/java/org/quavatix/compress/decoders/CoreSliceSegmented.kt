/*
 * A slice spanning several packed ranges, from the start of the first range to the end of the
 * last.
 */
package org.quavatix.compress.decoders

class CoreSliceSegmented (buffer: CharArray): CoreSlice(buffer, 0, 0) {

	var rangeFirst = 0
		private set
	var rangeLast = 0
		private set

	var ranges: ArrayList<Int> = ArrayList()
		private set

	fun of (buffer: CharArray,
			ranges: ArrayList<Int>,
			rangeFirst: Int,
			rangeLast: Int) :CoreSliceSegmented {

		this.buffer = buffer

		// With ranges[0] = 0x00030007 and both indices 0, the slice covers 3 to 7; rangeLast below
		// rangeFirst gives an empty slice.
		this.position = ranges[rangeFirst] ushr 0x10
		this.limit = if (rangeLast < rangeFirst) this.position
			else ranges[rangeLast] and 0xFFFF

		this.ranges = ranges

		this.rangeFirst = rangeFirst
		this.rangeLast = rangeLast

		return this
	}

	companion object {
		val JAPANESE = 0x0000
		var ENGLISH = 0x0001
			private set
	}
}
