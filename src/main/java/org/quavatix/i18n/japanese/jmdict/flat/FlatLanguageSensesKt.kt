/*
 * Builds one FlatLanguageSenses table from offsets of vectors already written and a version, and
 * returns the table's offset.
 */
@file:JvmName("FlatLanguageSensesKt")

package org.quavatix.i18n.japanese.jmdict.flat

import com.google.flatbuffers.kotlin.FlatBufferBuilder

inline fun FlatBufferBuilder.flatLanguageSenses(languages: Int, masks: Int, version: Int) : Int {
    startObject(3)
    // Slots 2, 1 and 0 correspond to vtable offsets 8, 6 and 4, which the getters read.
    FlatLanguageSenses.run { addOffset(2, masks, 0) }
    FlatLanguageSenses.run { addOffset(1, languages, 0) }
    FlatLanguageSenses.run { addInt(0, version, 0) }
    return endObject()
}
