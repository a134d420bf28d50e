/*
 * Decodes a grammar entry from a token stream into a flat header of packed char ranges, then reads
 * the fields back as slices. readNodeToken closes the previous reading or kanji node into a header
 * slot and grows the header as nodes open, while readCodePoint fills the shared chars buffer.
 * Japanese fields sit at even header indices and English ones at odd indices, so core and English
 * data interleave. accept hands the filled header to the grammar visitor for the English pass, and
 * resetQuick must run before the instance is reused.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

open class CoreGrammar: CoreInflatable(), CoreAcceptor<CoreVisitorGrammar> {
    companion object{
        private val JAPANESE_PART = 0
        val ENGLISH_PART = 1
        private var JLPT = CoreTokens.JLPT
        private var CATEGORY = CoreTokens.CATEGORY
        private var ID = CoreTokens.ID
        private val JAPANESE_TITLE: Int = JAPANESE_PART + 0
        private val TITLE_READING: Int = JAPANESE_PART + 2
        private val JAPANESE_SUMMARY: Int = JAPANESE_PART + 4
        private val ROMAN_TITLE = ENGLISH_PART + 0
        private val ENGLISH_SUMMARY: Int = ENGLISH_PART + 2
        private val CONTEXT_EXAMPLE: Int = ENGLISH_PART + 4
        private val NOTE: Int = ENGLISH_PART + 6
        private val EXAMPLE_JAPANESE: Int = NOTE + 1
        private val EXAMPLE_ENGLISH: Int = EXAMPLE_JAPANESE + 1
    }
    var jlpt = 0
        private set
    override var header = ArrayList<Int>()
    override fun accept(visitor: CoreVisitorGrammar): Inflatable {
        // Visits only while the English title slot is still zero; once it is set, the empty
        // inflatable is returned and nothing more is decoded.
        if (header[ENGLISH_PART]!= 0) return Inflatable.EMPTY
        return visitor.visit(this, ints, chars, header)
    }

    override fun toString(): String {
        val buffer =  StringBuilder()
        buffer.append(romanTitle())
            .append(" (").append(japaneseTitle())
            .append(" | ").append(titleReading())
            .append(")\n").append(englishSummary())
            .append(" (").append(japaneseSummary())
            .append(")\n").append(contextExample())
            .append("\n")
        if (noteSize()!=0)  buffer.append("\nNotes : " +"\n")
        for(i:Int in 0..noteSize()-1) buffer.append(note(i)).append("\n")
        buffer.append("\n\nExamples : ")
        for(i:Int in 0..exampleSize()-1) buffer.append(japaneseExample(i)).append(" : ").append(englishExample(i)).append("\n")
        return buffer.toString()
    }
    /**
     * Examples start at index 8 as Japanese/English pairs, so a 12-entry header holds (12-8)/2 = 2
     * examples.
     */
    open fun exampleSize(): Int { return if (header.size>=8)(header.size - 8) ushr 1 else 0 }
    open fun japaneseTitle(): CoreSlice { return toSlice(header[JAPANESE_TITLE]) }
    fun titleReading(): CoreSlice { return toSlice(header[TITLE_READING]) }
    fun japaneseSummary(): CoreSlice { return toSlice(header[JAPANESE_SUMMARY]) }
    fun romanTitle(): CoreSlice{ return toSlice(header[ROMAN_TITLE]) }
    open fun englishSummary(): CoreSlice{ return toSlice(header[ENGLISH_SUMMARY]) }
    fun contextExample(): CoreSlice{ return toSlice(header[CONTEXT_EXAMPLE]) }
    open fun noteSize(): Int{ return header[NOTE] and 0x0000ffff }
    /**
     * The note slot packs the first ints index in the high 16 bits and the count in the low 16,
     * and each ints entry it points at is itself an encoded slice.
     */
    open fun note(i:Int): CoreSlice{ return toSlice(ints[(header[NOTE] ushr 16) + i]) }
    open fun japaneseExample(i: Int): CoreSliceSegmented { return toSegmentedSlice(header[EXAMPLE_JAPANESE + (i shl 1)]) }
    open fun englishExample(i: Int): CoreSliceSegmented { return toSegmentedSlice(header[EXAMPLE_ENGLISH + (i shl 1)]) }
    private val segmentedSlice = CoreSliceSegmented(chars.chars)
    /**
     * Every call reuses one segmented slice, so a result must be consumed before the next example
     * is requested; encoded (3 shl 16) or 2 covers ints 3 to 4.
     */
    private fun toSegmentedSlice(encoded : Int): CoreSliceSegmented {
        val slice = segmentedSlice
        val begin = encoded ushr 16
        slice.of(chars.chars, ints, begin, begin + (encoded and 0x0000ffff) -1)
        return slice
    }
    final override fun resetQuick() {
        jlpt = 0
        chars.position = 0
        ints.clear()
        header.clear()
        node = 0
    }

    final override fun readNodeToken(node: Int): Boolean {
        // Closing a reading or kanji node stores its char range in the title (0), reading (2) or
        // summary (4) slot, and once the header has 10 or more entries, appends it to ints as an
        // example segment.
        if (this.node == CoreTokens.REB || this.node == CoreTokens.KEB){
            if(header.size>=10) ints.add(chars.range())
            else if (header.size<=4) header[header.size-2+JAPANESE_PART] = chars.range()
            else header[JAPANESE_PART+4] = chars.range()
        }
        this.node = node
        when(this.node){
            CoreTokens.SENSE -> header.zeros(2)
            CoreTokens.REB, CoreTokens.KEB -> {
                chars.mark()
                // Opening nodes grow the header 0→2→4→8, so the third node closes into slot 4 at
                // size 8; later nodes bump the segment count in the last Japanese example slot.
                when(header.size){
                    0 -> header.zeros(2)
                    2 -> header.zeros(2)
                    4 -> header.zeros(4)
                    else -> header.record(header.size-2+JAPANESE_PART)
                }
            }
        }
        // True only for token 0.
        return node == 0
    }
    /**
     * Integers are expected only under JLPT, category or ID nodes; any other node throws.
     */
    final override fun readInteger(value: Int) {
        when(this.node){
            JLPT -> jlpt = value
            CATEGORY  -> return
            ID -> return
            else -> throw Exception("unsupported $value")
        }
    }
}
