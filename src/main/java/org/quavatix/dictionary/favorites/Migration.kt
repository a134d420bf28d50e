/*
 * Rebuilds stored favorites from an unversioned JSON tree into a flat list of ItemBase entries and
 * persists the result. The migrate lambda checks for a leading version number and, unless it
 * matches VERSION, hands the reader to Favorites.migrate, which supports only version 0.
 * migrateFavorites walks an array of objects recursively. Each object first reserves a slot so
 * that its id equals its list index. Nested "items" arrays are appended after it with depth + 1.
 * When the object closes, the slot is replaced by a group start with a trailing group end, or by a
 * shortcut.
 */
package org.quavatix.dictionary.favorites

import android.text.Annotation
import com.squareup.moshi.JsonReader
import org.quavatix.android.serialization.annotatedFrom_3_4
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.ItemBase
import org.quavatix.favorites.ItemGroupEnd
import org.quavatix.favorites.ItemGroupStart
import org.quavatix.favorites.ItemShortcut
import org.quavatix.suggest.Optimizable
import org.quavatix.throwables.safeGet
import kotlin.math.min

/**
 * Expects the reader to be inside an array already and closes that array on return; every element
 * goes into the shared items list, which is also returned. Example: a group holding two shortcuts
 * gives a placeholder at 0, shortcuts at 1 and 2, then a group end at 3, and slot 0 is rewritten
 * to an ItemGroupStart pointing at that end.
 */
private fun migrateFavorites(items: ArrayList<ItemBase>, reader: JsonReader, depth: Int): ArrayList<ItemBase> {

    while (reader.hasNext()) {
        val line = items.size
        val base = ItemBase(line.toLong(), GROUP, depth, "")
        items.add(base)
        reader.beginObject()
        var type = 0
        var alias = ""
        var data: Any = ""
        while (reader.hasNext()) {
            when (reader.nextName() ?: continue) {

                "type" -> type = reader.nextInt()
                "alias" -> alias = reader.nextString()

                "spannedQuery" -> {
                    val spanned = annotatedFrom_3_4(reader)
                    val text = spanned.toString()
                    val optimizable = Optimizable.builder(text, spanned.length)
                    val spans = spanned.getSpans(0, spanned.length, Annotation::class.java)
                        .filter { it.key == "fields" }
                        .map {
                            Triple(
                                spanned.getSpanStart(it),
                                spanned.getSpanEnd(it),
                                it.value ?: ""
                            )
                        }
                        .groupBy {
                            it.first
                        }
                        // spans sharing a start are merged: smallest end, all field names
                        .map {
                            // Example: (0,5,"a") and (0,3,"b") fold to (0,3,{a,b}); the seed's
                            // start of 0 is always overwritten because each group holds at least
                            // one span.
                            it.value.fold(
                                Triple(
                                    0,
                                    Int.MAX_VALUE,
                                    HashSet<String>()
                                )
                            ) { accumulator, item ->
                                accumulator.third.add(item.third)
                                Triple(item.first, min(accumulator.second, item.second), accumulator.third)
                            }
                        }
                        .sortedBy {
                            it.first
                        }

                    val length = spanned.length
                    var pointer = 0

                    // overlapping or out of range spans are skipped
                    spans.forEach {
                        if (
                            it.first >= pointer
                            && it.second <= length
                            && it.first < it.second
                        ) {
                            optimizable.add(
                                it.first,
                                it.second,
                                it.third,
                                listOf()
                            )
                            // The next start must be at least end + 1, so one separator character
                            // is kept between accepted spans: once (0,3) is taken, a span starting
                            // at 3 is dropped and one starting at 4 is kept.
                            pointer = it.second + 1
                        }
                    }

                    val query = optimizable.build()

                    // This reads type as parsed so far, so the "type" key must come before
                    // "spannedQuery" in the object; search keeps the whole Optimizable, while
                    // kanji and grammar keep only its text.
                    when (type) {
                        SEARCH -> {
                            data = query.let { SearchShortcut(it) }
                        }

                        KANJI -> {
                            val advanced = query.string
                            data = advanced.let { KanjiShortcut(it) }
                        }

                        GRAMMAR -> {
                            val grammar = query.string
                            data = grammar.let { GrammarShortcut(it) }
                        }

                        WORD -> {
                            val texts = query.starts.size
                            data = when (texts) {
                                1 -> {
                                    query.string
                                        .let { text ->
                                            WordShortcut(
                                                text,
                                                ""
                                            )
                                        }
                                }

                                // Two fields split the text around the character at limits[0]: for
                                // "abc def" with limits[0] = 3 this gives "abc" and "def".
                                2 -> query.string
                                    .let { text ->
                                        WordShortcut(
                                            text.substring(
                                                0,
                                                query.limits[0].toInt(),
                                            ),
                                            text.substring(
                                                query.limits[0] + 1,
                                                query.string.length,
                                            ),
                                        )
                                    }

                                else -> throw Exception("unsupported optimizable $query")
                            }
                        }

                        else -> throw Exception("unsupported type $type")
                    }
                }

                "items" -> {
                    // The nested call consumes the child array, including its endArray, and
                    // appends the children after this object's placeholder.
                    reader.beginArray()
                    migrateFavorites(items, reader, depth + 1)
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The group end is created only after endObject, so its id is the index that follows the
        // last child.
        when (type) {
            GROUP -> {
                val stop = ItemGroupEnd(items.size.toLong(), base.depth, alias)
                items[line] = ItemGroupStart(base.id, stop)
                items.add(stop)
            }
            else -> items[line] = ItemShortcut(base.id, type, base.depth, alias, data)
        }
    }

    reader.endArray()

    return items
}

// null when the stored favorites already have the current version
val migrate = { favorites: Favorites, reader: JsonReader ->
    when (reader.peek()) {
        // A leading number marks a versioned payload; anything else is taken as the unversioned
        // layout and migrated as version 0.
        JsonReader.Token.NUMBER -> {
            val version = reader.nextInt()
            if (version == favorites.VERSION) null
            else favorites.migrate(reader, version)
        }

        else -> favorites.migrate(reader, 0)
    }
}

/**
 * Any version other than 0 throws; for 0 the migrated list is passed to toPersistantStorage before
 * it is returned, and the result is an empty list when safeGet yields null.
 */
private fun Favorites.migrate(reader: JsonReader, version: Int): List<ItemBase> = when (version) {
    0 -> safeGet {
        migrateFavorites(arrayListOf(), reader, 0)
            .also { toPersistantStorage(it) }
    } ?: emptyList()

    else ->
        throw Exception("version is $version while latest version is $VERSION for $reader")
}
