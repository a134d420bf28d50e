/*
 * Stores a reb and keb pair as a JSON array of one or two strings; an empty keb is left out on
 * write and restored as empty when the array has only one element.
 */
package org.quavatix.dictionary.favorites

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

data class WordShortcut(val reb: String, val keb: String) {

    fun toJson(writer: JsonWriter) {
        writer.beginArray()
        writer.value(reb)
        if (keb != "") {
            writer.value(keb)
        }
        writer.endArray()
    }

    companion object {
        fun fromJson(reader: JsonReader): WordShortcut {
            reader.beginArray()
            val reb = reader.nextString()
            val keb = if (reader.hasNext()) reader.nextString() else ""
            reader.endArray()
            return WordShortcut(reb, keb)
        }
    }
}
