/*
 * A shared contract for display entries tied to a compound, with a packed long id. Companion
 * helpers encode and decode the compound id and the alt-term, match-result and phantom flags
 * within that id. Entries sort by text position and then by long id.
 */
package org.quavatix.i18n.japanese.analysis

interface Informable : HasLongId, Comparable<Informable> {

    val compound: Compoundable
    override fun compareTo(other: Informable): Int {
        val positionDiff= this.position.compareTo(other.position)
        if(positionDiff!=0) {
            return positionDiff
        }
        // Ties are settled by a signed long comparison, so the compound id in the upper 32 bits
        // outranks the flag bits.
        return Comparator.comparingLong<Informable> { it.longId }.compare(this, other)
    }


    var charSequence: CharSequence?
    val position: Int
    val shouldDisplay: Boolean
        get() = isVisible && compound.shouldDisplay

    val isVisible: Boolean
    var isCollapsed: Boolean
    var previousDepth: Int



    companion object {
        // Layout: compound id in the upper 32 bits, bit 31 set when hasAltTerm is false,
        // bits 29-30 the match result, bit 28 the phantom flag.
        fun longIdFor(
            compoundId: Int,
            hasAltTerm: Boolean,
            matchResult: Int,
            isPhantom: Boolean
        ): Long {
            // Example: longIdFor(5, false, 2, true) sets 0x80000000, 0x40000000 and 0x10000000
            // plus 5 shl 32, giving 0x5D0000000. Decoding that value yields compound 5, match
            // result 2 and no alt term. matchResult must stay within 0..3, or it spills into bit
            // 31.
            var longId = 0L
            longId = longId or (if (hasAltTerm) 0L else 0x80000000L)
            longId = longId or (matchResult.toLong() shl 29)
            longId = longId or (if (isPhantom) 0x10000000L else 0x0L)
            longId = longId or (compoundId.toLong() shl 32)
            return longId
        }

        fun hasAltTerm(longId:Long): Boolean {
            return ((-0x80000000 and longId.toInt()) == 0)
        }

        fun matchResult(longId:Long): Int {
            return ((longId.toInt() ushr 29) and 3)
        }

        fun compoundId(longId:Long): Int {
            return (longId ushr 32).toInt()
        }

        fun isFantom(longId:Long): Boolean {
            // Tests bit 28, which longIdFor sets from isPhantom.
            return ((0x10000000 and longId.toInt()) != 0)
        }
    }
}
