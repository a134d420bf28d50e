/*
 * Base for decoded records: code points accumulate in a shared chars buffer, ints holds extra
 * encoded entries, and header slots hold values packed as a high-16/low-16 pair. Subclasses mark a
 * start in chars, pack it with the later position through range, and read fields back through one
 * reused slice.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

abstract class CoreInflatable:Inflatable {

    var ints = ArrayList<Int>()
    var chars = Chars(8192)

    companion object{
        val EMPTY_LIST = ArrayList<Int>(0)
    }

    /**
     * The default is one list shared by every instance through the companion, so subclasses that
     * write to header override it.
     */
    open var header: ArrayList<Int> =  EMPTY_LIST
    private var charPos = 0
    private val slice: CoreSlice = CoreSlice(chars.chars, 0, 0)

    // encoded: start in the high 16 bits, length in the low 16 bits
    protected fun toSlice(encoded: Int): CoreSlice{
        val slice = slice
        slice.of(chars.chars, encoded ushr 16, encoded and 0x0000ffff)
        return slice
    }

    protected fun ArrayList<Int>.record(i: Int) {
        this[i] = this@CoreInflatable.record(this[i])
    }

    protected fun ArrayList<Int>.range(i: Int) {
        this[i] = chars.range()
    }
    protected fun ArrayList<Int>.setBit(i:Int, pos:Int){
        this[i] = (1 shl pos) or this[i]
    }
    protected fun ArrayList<Int>.or(i:Int, value:Int){
        this[i] = this[i] or value
    }

    protected fun ArrayList<Int>.zeros(n: Int) {
        for(i: Int in 0..n-1) this.add(0)
    }

    // Adds one to the count of a range, opening it at the current end of ints when it is still empty
    protected fun record(i:Int) : Int{
        if(i>0) return i + 1
        // With ints.size 5, a zero slot becomes (5 shl 16) + 1, meaning start 5 and count 1.
        if(i==0) return (ints.size shl 16) + 1
        return i-1 // index - 1
    }

    @JvmName("recordIn") protected fun record(list: ArrayList<Int>, i: Int) = list.record(i)
    @JvmName("markOf") protected fun mark(chars: Chars) = chars.mark()
    @JvmName("rangeOf") protected fun range(chars: Chars) = chars.range()

    protected fun Chars.mark() {
        charPos = position shl 16
    }

    /**
     * Packs the marked start in the high 16 bits and the current position in the low 16, so
     * positions must stay below 65536.
     */
    protected fun Chars.range(): Int {
        return charPos or position
    }

    final override fun readCodePoint(codePoint: Int) {
        chars.appendCodepoint(codePoint)
    }
    protected var node: Int = 0
}
