/*
 * Stores a kanji favorite as its kanji text, serialized as a single JSON string value.
 */
package org.quavatix.dictionary.favorites

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class KanjiShortcut(val kanji : String) {
	companion object {
		fun fromJson(reader: JsonReader) = KanjiShortcut(reader.nextString())
	}

	fun toJson(writer: JsonWriter) {
		writer.value(kanji)
	}
}
