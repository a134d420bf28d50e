/*
 * Stores a grammar favorite as its roman title, written and read back as one bare JSON string.
 */
package org.quavatix.dictionary.favorites

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class GrammarShortcut(val romanTitle : String) {
	companion object {
		fun fromJson(reader: JsonReader) = GrammarShortcut(reader.nextString())
	}

	fun toJson(writer: JsonWriter) {
		writer.value(romanTitle)
	}
}
