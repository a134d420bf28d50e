/*
 * Gives each document index a sense mask on top of the Poser tables. A clear language bit yields
 * 0, and inline entries or groups with an adjusted size of 1 yield 1. Only larger groups are
 * binary-searched for a stored mask. hasLanguages compares the whole language string held in the
 * flat buffer.
 */
package org.quavatix.i18n.japanese.jmdict

import java.nio.ByteBuffer

import org.apache.lucene.util.Bits
import org.quavatix.i18n.japanese.jmdict.flat.FlatLanguageSenses
import org.quavatix.throwables.toUByte
import org.quavatix.throwables.toUShort

class LanguageSenses(posByteBuffer: ByteBuffer, private val byteBuffer: ByteBuffer, private val languageBits: Bits) : Poser(posByteBuffer) {
    private val flatLanguageSenses = FlatLanguageSenses(byteBuffer)

    fun mask(index: Int): Int {
        if (languageBits.get(index).not()) return 0
        val elements = data.get(index).toUByte().toInt()
        if (elements < chosenSize) return 1
        val nonUnitArray = 255 - elements
        val arraySize = setArraySizes.get(nonUnitArray).toUByte().toInt().run { if (this == 1) 1 else this - 1 }
        if (arraySize == 1) return 1
        val result = customBinarySearch(ordsDocIds, index, ordsDocIdsOffset.get(nonUnitArray).toUShort(), ordsDocIdsOffset.get(nonUnitArray + 1).toUShort())
        // The entry position found inside the group is counted from the first entry of group 1,
        // and that count selects the stored mask.
        return flatLanguageSenses.masks(result - ordsDocIdsOffset.get(1).toUShort())
    }

    fun hasLanguages(languages: String): Boolean {
        val charBuffer = flatLanguageSenses.languages.asCharBuffer().duplicate()
        return charBuffer.toString() == languages
    }
}
