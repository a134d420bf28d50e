/*
 * Stores the favorites list as one JSON string under a preference key. The JSON is an outer array
 * holding the version number, then one inner array per item: [type, depth, alias, extra]. Groups
 * add an expanded flag and shortcuts add subclass-written data. Reading rebuilds a flat list in
 * which each group is bracketed by a start item and an end item derived from depth changes.
 * Writing drops the end items. Subclasses supply shortcut serialization and styling; add and
 * import both read the stored list, merge, and write it back.
 */
package org.quavatix.android.favorites

import android.text.style.ForegroundColorSpan
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.io.IOException
import kotlin.io.use
import okio.Buffer
import org.quavatix.android.init.P
import org.quavatix.android.style.Style
import org.quavatix.favorites.Favorite
import org.quavatix.favorites.GROUP
import org.quavatix.favorites.GROUP_END
import org.quavatix.favorites.ItemBase
import org.quavatix.favorites.ItemGroupEnd
import org.quavatix.favorites.ItemGroupStart
import org.quavatix.favorites.ItemShortcut
import org.quavatix.throwables.safeGet

typealias StyleItemBase = (ItemBase) -> ForegroundColorSpan

/**
 * migrate runs right after the outer array opens. A non-null result is returned as is. When it
 * returns null, it must still consume the version number, because the loop expects the next token
 * to be an item array.
 */
open class Favorites(private val migrate: (Favorites, JsonReader) -> List<ItemBase>?) {
    val VERSION = 1

    private val KEY = "Key_Favorites"

    /**
     * An empty list at the current version, which reads back as no items.
     */
    private val DEFAULT_STRING = "[${VERSION}]"

    /**
     * The base class colours only group starts and group ends, and any other type throws. Shortcut
     * types need an override.
     */
    open fun style(item: ItemBase, style: Style): ForegroundColorSpan {
        return when (item.type) {
            GROUP -> style.misc

            GROUP_END -> style.misc
            else -> throw Exception("unsupported type $this")
        }
    }

    fun string(): String = P.string(KEY, DEFAULT_STRING)

    /**
     * Overrides must read exactly the item's remaining values, because endArray follows at once.
     */
    protected open fun jsonToShortcut(reader: JsonReader, type: Int): Any {
        throw Exception("unsupported type $type")
    }
    protected open fun shortcutToJson(writer: JsonWriter, shortcut: Any) {
        throw Exception("unsupported type $shortcut")
    }

    /**
     * Ids count up from seed, and a group uses two of them: its end item takes id and its start
     * item takes id + 1. Example: [1,[G,0,"a",true],[S,1,"b",…],[S,0,"c",…]] yields start(a), b,
     * end(a), c.
     */
    private fun favoritesFromJson(reader: JsonReader, seed: Long): List<ItemBase> {
        var depth   = 0
        var id      = seed
        var type    :Int
        var itemDepth:Int
        var alias   :String
        var data    :Any?
        var isExpand:Boolean

        reader.beginArray()

        val versionMigration = migrate(this, reader)
        if (versionMigration != null) return versionMigration

        val backend = mutableListOf<ItemBase>()
        val groupers = mutableListOf<ItemGroupEnd>()

        while (reader.hasNext()){
            reader.beginArray()
            type = reader.nextInt()
            itemDepth = reader.nextInt()
            alias = reader.nextString()
            // close the groups that are deeper than the current item
            while (depth > itemDepth) {
                depth--
                backend.add(groupers.removeAt(groupers.size - 1))
            }
            when (type) {
                GROUP -> {
                    isExpand = reader.nextBoolean()
                    val endItem = ItemGroupEnd(id, itemDepth, alias)
                    id++
                    groupers.add(endItem)
                    backend.add(ItemGroupStart(id, endItem, isExpand))
                    id++
                    itemDepth++
                }
                else -> {
                    data = jsonToShortcut(reader, type)
                    backend.add(ItemShortcut(id, type, itemDepth, alias, data))
                    id++
                }
            }
            depth = itemDepth
            reader.endArray()
        }
        reader.endArray()
        // Closes every group still open when the input ends, innermost first.
        while (depth > 0) {
            depth--
            backend.add(groupers.removeAt(groupers.size - 1))
        }

        return backend
    }

    @Throws(IOException::class)
    private fun jsonFromFavorites(writer: JsonWriter, items: List<ItemBase>): JsonWriter {
        writer.beginArray()
        // The version comes first so reading meets it before any item.
        writer.value(VERSION)

        // End markers are not stored, because reading recreates them from depth changes.
        items.filter{ !(it is ItemGroupEnd) }.forEach { item ->
            writer.beginArray()
            writer.value(item.type)
            writer.value(item.depth)
            writer.value(item.alias)
            when(item){
                is ItemGroupStart -> { writer.value(item.isExpanded) }
                is ItemShortcut -> { shortcutToJson(writer, item.data) }
            }
            writer.endArray()}
        writer.endArray()
        return writer
    }

    fun add(favorite: Favorite){
        // The new shortcut goes at the end at depth 0, with placeholder id 0. Ids are not written,
        // so the next read assigns fresh ones.
        toPersistantStorage(fromPersistantStorage() + ItemShortcut(0L, favorite.type, 0, favorite.alias, favorite.shortcut))
    }

    fun import(text: String) = safeGet {
        val reader = JsonReader.of(Buffer().writeUtf8(text))
        val imports = favoritesFromJson(reader, 0L)
        // Imported items go before existing ones. An import that yields no items leaves storage
        // unchanged.
        if(imports.isNotEmpty()) toPersistantStorage(imports + fromPersistantStorage())
        true
    }

    fun fromPersistantStorage() = safeGet {
        // If safeGet gives null, the caller gets an empty list.
        JsonReader.of(Buffer().writeUtf8(string())).use { favoritesFromJson(it, 0L) }
    } ?: listOf()

    fun toPersistantStorage(items: List<ItemBase>) {
        val jsonBuffer = Buffer()
        val jsonWriter = JsonWriter.of(jsonBuffer)

        jsonFromFavorites(jsonWriter, items)
        // Closing flushes the writer before the buffer is read out.
        jsonWriter.close()
        P[KEY] = jsonBuffer.readUtf8()
    }
}
