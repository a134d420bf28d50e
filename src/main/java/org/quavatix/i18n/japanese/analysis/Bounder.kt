/*
 * Walks the packed bounds made by fragmentBounds as a function from text index to a packed result.
 * The bounds are index shl 2 plus a 2-bit kind. Callers must pass non-decreasing indices, and each
 * call advances at most one bound.
 */
package org.quavatix.i18n.japanese.analysis

class Bounder(private val list:List<Int>): (Int) -> Int {
    private var previousLimit: Int = list[0] ushr 2
    private var previousIndex: Int = 0
    private var previousBound: Int = list[0] and 3
    private var fragmentCount = 0
    private var sentenceCount = 0
    override fun invoke(index: Int): Int {
        if(previousLimit > index) {
            return previousBound
        }
        val bound = list[++previousIndex]
        previousLimit = bound ushr 2
        if (previousBound and 3 != 0) {
            fragmentCount = 0
            sentenceCount += 1
        } else {
            fragmentCount += 1
        }
        // Packs the kind into bits 0-1, the fragment count from bit 2 and the sentence count from
        // bit 10. With bounds [(5 shl 2), (9 shl 2) or 2], invoke(5) gives 2 or (1 shl 2) = 6.
        previousBound = bound and 3 or (fragmentCount shl 2) or (sentenceCount shl 10)
        return previousBound
    }
}
