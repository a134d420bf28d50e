/*
 * Extension functions on CoreWord that pair reading entries (reb) with writing entries (keb) and
 * merge their priority bits, test whether a sense applies to a given keb/reb pair, and collect
 * kanji readings from meta entries. forEachReading and readingsSequence yield the same pairs in
 * the same order, reb by reb and then keb by keb. The first pushes them eagerly into a callback,
 * while the second builds CoreWordReading values lazily.
 */
package org.quavatix.compress.decoders

import org.quavatix.japanese.JPos
import org.quavatix.japanese.Word

/**
 * A restriction mask of 0 leaves the sense open to every pair. Otherwise either index must hit its
 * bit, for example kebIdx 2 tests bit 2 and rebIdx 1 tests bit 17. An index of -1 never matches.
 */
fun CoreWord.isKebRebSenseValid(kebIdx: Int, rebIdx: Int, senseIndex: Int): Boolean {
    val restr = rebKebSenseRestr(senseIndex)
    if (restr == 0)
        return true
    // keb restrictions use the low bits, reb restrictions start at bit 16
    return (kebSize != 0 && kebIdx != -1 && restr and (1 shl kebIdx) != 0) ||
            (rebSize != 0 && rebIdx != -1 && restr and (1 shl (rebIdx + 16)) != 0)
}

fun CoreWord.forEachReading(action: (Int, Int, String, String, Int) -> Unit) {
    (0 until rebSize).forEach { rIdx ->
        val r = reb(rIdx).toString()
        val rPri = rebPri(rIdx)
        val restr = rebRestr(rIdx)
        // With no kebs or an empty mask, the reading stands alone, with keb index -1 and an empty
        // keb string.
        if (kebSize == 0 || restr == 0) {
            action(rIdx, -1, r, "", rPri)
        } else {
            // Merged priority keeps the LOW bits set in both entries, plus the reading's HIGH bits
            // only when the keb's HIGH bits are exactly equal to them.
            val rHigh = rPri and Word.HIGH
            (0 until kebSize).forEach { k ->
                if (restr and (1 shl k) != 0) {
                    val kPri = kebPri(k)
                    // shared low priority bits, plus the high bits only when both agree
                    action(rIdx, k, r, keb(k).toString(), rPri and kPri and Word.LOW or
                            (if (kPri and Word.HIGH != rHigh) 0 else rHigh))
                }
            }
        }
    }
}

/**
 * Materializes the lazy sequence into a list.
 */
fun CoreWord.readings() = readingsSequence().toList()

fun CoreWord.readingsSequence() = (0 until rebSize).asSequence().flatMap { rIdx ->
    val r = reb(rIdx).toString()
    val rPri = rebPri(rIdx)
    val restr = rebRestr(rIdx)
    if (kebSize == 0 || restr == 0) {
        sequenceOf(CoreWordReading(rIdx, -1, r, "", rPri))
    } else {
        val rHigh = rPri and Word.HIGH
        (0 until kebSize).asSequence().filter { k -> restr and (1 shl k) != 0 }
            .map { k ->
                val kPri = kebPri(k)
                CoreWordReading(rIdx, k, r, keb(k).toString(), rPri and kPri and Word.LOW or
                    (kPri and Word.HIGH).let { if (it != rHigh) 0 else rHigh })
            }
    }
}

/**
 * Returns (keb, reb) string pairs for KUN_READING or ON_READING meta entries whose keb text
 * contains the given kanji.
 */
fun CoreWord.toKebRebReadings(kanji: String) = (0 until metaSize)
        .filter { mIdx ->
            val cat = metaCategory(mIdx)
            if ((cat == JPos.KUN_READING || cat == JPos.ON_READING) && keb(metaK(mIdx)).toString().contains(kanji))
                true
            else false
        }
        .map { mIdx -> keb(metaK(mIdx)).toString() to reb(metaR(mIdx)).toString() }
