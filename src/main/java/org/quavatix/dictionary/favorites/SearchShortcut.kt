/*
 * Wraps a search Optimizable for storage: writing delegates to the Optimizable's own toJson, and
 * reading goes through the moshi adapter.
 */
package org.quavatix.dictionary.favorites

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.quavatix.init.moshi
import org.quavatix.suggest.Optimizable

class SearchShortcut(val optimizable: Optimizable) {

    fun toJson(writer: JsonWriter) {
        optimizable.toJson(writer)
    }

    companion object {
        /**
         * A JSON null makes the adapter return null, which falls back to an empty Optimizable.
         */
        fun fromJson(reader: JsonReader) = moshi
            .adapter(Optimizable::class.java)
            .fromJson(reader)
            ?.let { SearchShortcut(it) }
            ?: SearchShortcut(Optimizable.empty("", 0))
    }
}
