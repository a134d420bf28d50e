/*
 * Holds a query string, a cursor position and a series of term ranges, where each [start, limit)
 * range carries a set of field names and a list of suggestions, kept in four parallel lists that
 * share one index. The constructor is private, so instances come from Builder, which checks the
 * cursor and each range, or from alterCursor. alter rebuilds the ranges after a text replacement,
 * and termOrd and fields look ranges up by position. Serialization writes the string, the cursor
 * and each range with its fields but no suggestions, so reading JSON back gives empty suggestion
 * lists.
 */
package org.quavatix.suggest

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import org.quavatix.init.moshi
import org.quavatix.throwables.safeGet

class Optimizable private constructor(
        val string:String,
        val starts:List<Int>,
        val limits:List<Int>,
        val sets:List<Set<String>>,
        val lists:List<List<Suggestion>>,
        val cursor:Int
) {

    override fun toString():String {
        val b = StringBuilder(string)
        b.append(" ($cursor)")
        for (i in starts.indices) {
            b.append("\n")
            b.append("${starts[i]}-${limits[i]}: ${sets[i]} : ${lists[i]}")
        }
        return b.toString()
    }
    
    /**
     * Goes through the shared moshi instance, so the output format is whatever adapter that
     * instance has for Optimizable.
     */
    fun toMoshi() = moshi.adapter(Optimizable::class.java).toJson(this)

    /**
     * Writes the array [string, cursor, [[start, limit, [field, ...]], ...]], which fromJson reads
     * back; suggestion lists are left out.
     */
    fun toJson(writer:JsonWriter) {
        with(writer) {
            beginArray()
            value(string).value(cursor)
            beginArray()
            for (i in starts.indices) {
                beginArray()
                value(starts[i]).value(limits[i])
                beginArray()
                for (s in sets[i]) {
                    value(s)
                }
                endArray()
                endArray()
            }
            endArray()
            endArray()
        }
    }

    /**
     * Limits count as inclusive, so a cursor just after a term still selects it: range 3-7 matches
     * i=7. Empty ranges never match, the first match wins, and a negative i such as CURSOR_MISSING
     * gives NO_TERM.
     */
    fun termOrd(i:Int = cursor) = if (i < 0) NO_TERM else
            starts.indices.firstOrNull { starts[it] <= i && limits[it] >= i && starts[it] < limits[it] } ?: NO_TERM
    /**
     * For an empty span, ranges touching either end count, so s=l=5 finds range 0-5. For a longer
     * span only a real overlap counts. Returns the first match's field set, or an empty set.
     */
    fun fields(s:Int, l:Int) = when {
        s < 0 || l < s || l > string.length ->
            throw Exception("We don't have 0 <= $s <= $l <= ${string.length}")
        s == l -> starts.indices.firstOrNull { s <= limits[it] && l >= starts[it] }?.let({ sets[it] }) ?: emptySet()
        else -> starts.indices.firstOrNull { s < limits[it] && l > starts[it] }?.let({ sets[it] }) ?: emptySet()
    }
    
    /**
     * Whitespace-only text counts as empty, and Builder.add then ignores every range.
     */
    fun isEmpty() = string.trim() == ""
    
    /**
     * Each range is re-added through add, so it is checked again against the same string.
     */
    fun copyBuilder() = builder(string, cursor).also {
        (0 until starts.size).forEach { i -> it.add(starts[i], limits[i], sets[i], lists[i]) }
    }

    /**
     * Uses the constructor directly, so newCursor skips Builder's range check and the range lists
     * are shared with this instance.
     */
    fun alterCursor(newCursor:Int) = Optimizable(string, starts, limits, sets, lists, newCursor)

    /**
     * string is the text after the span rStart..rStart+rOldLength was replaced by rNewLength
     * characters. Each range is kept, shifted, resized, trimmed or dropped by the first case that
     * matches. Example: a replacement at 2 with old length 3 and new length 5 shifts range 10-14
     * to 12-16.
     */
    fun alter(string:String,
              rStart:Int, rOldLength:Int, rNewLength:Int, newCursor:Int
    ):Optimizable {
        val proBuilder = builder(string, newCursor)
        (0 until starts.size).forEach { i ->
            val pStart = starts[i]
            val pLimit = limits[i]
            when {
                pLimit <= rStart -> // pd vient avant r
                    proBuilder.add(pStart, pLimit, sets[i], lists[i])
                pStart >= rStart + rOldLength -> { // r vient avant pd
                    proBuilder.add(
                            pStart + rNewLength - rOldLength,
                            pLimit + rNewLength - rOldLength,
                            sets[i], lists[i])
                }
                // A range lying strictly inside the replaced span is dropped.
                pStart > rStart && pLimit < rStart + rOldLength -> { } // le term est juste plus petit, oublions-le
                // The limit moves by the length change, so range 2-10 with a replacement at 4, old
                // length 3 and new length 1 becomes 2-8. A range that ends up empty is dropped.
                pStart <= rStart && rStart + rOldLength <= pLimit -> { // pd encadre r -> elle change de taille
                    val r = pLimit + rNewLength - rOldLength
                    if(pStart < r) proBuilder.add(pStart, r, sets[i], lists[i])
                }
                // Cut at rStart.
                pStart < rStart && pLimit < rStart + rOldLength -> // overlap à droite
                    proBuilder.add(pStart, rStart, sets[i], lists[i])
                // The start moves to the end of the new text, so range 5-12 with a replacement at
                // 3, old length 4 and new length 2 becomes 5-10.
                pStart < rStart + rOldLength && pLimit > rStart + rOldLength -> // overlap à gauche
                    proBuilder.add(
                            rStart + rNewLength,
                            pLimit + rNewLength - rOldLength,
                            sets[i], lists[i])
            }
        }
        return proBuilder.build()
    }
    /**
     * Keeps the string and cursor but has no ranges.
     */
    fun clear() = empty(string, cursor)
    /**
     * Suggestion lists are compared too, so an instance with suggestions is not equal to its JSON
     * round trip.
     */
    override fun equals(other:Any?):Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Optimizable
        return string == other.string
                && starts == other.starts
                && limits == other.limits
                && sets == other.sets
                && lists == other.lists
                && cursor == other.cursor
    }
    override fun hashCode():Int {
        var result = string.hashCode()
        result = 31 * result + starts.hashCode()
        result = 31 * result + limits.hashCode()
        result = 31 * result + sets.hashCode()
        result = 31 * result + lists.hashCode()
        result = 31 * result + cursor
        return result
    }


    companion object {

        /**
         * The lowest cursor Builder accepts.
         */
        val CURSOR_MISSING = -1
        
        /**
         * A null or empty input, or a null result from safeGet, gives an empty instance with
         * cursor 0.
         */
        fun secureFromMoshi(json:String?) = when(json) {
            null, "" -> empty("", 0)
            else -> safeGet { fromMoshi(json) } ?: empty("", 0)
        }
        fun fromMoshi(json:String):Optimizable =
                moshi.adapter(Optimizable::class.java).fromJson(json) ?: throw Exception("bad optimizable for $json")

        /**
         * Ranges go through Builder.add, so bad offsets in the JSON throw, and each suggestion
         * list is empty.
         */
        fun fromJson(reader:JsonReader):Optimizable {
            reader.beginArray()
            val s = reader.nextString()
            val c = reader.nextInt()
            val b = builder(s, c)
            reader.beginArray()
            while(reader.hasNext()) {
                reader.beginArray()
                val i = reader.nextInt()
                val l = reader.nextInt()
                val set = HashSet<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    set.add(reader.nextString())
                }
                reader.endArray()
                reader.endArray()
                b.add(i, l, set, listOf())
            }
            reader.endArray()
            reader.endArray()
            return b.build()
        }

        fun empty(string:String, equivalentCursor:Int) =
                builder(string, equivalentCursor).build()
        fun builder(string:String, cursor:Int) = Builder(string, cursor)
        
        /**
         * Throws at construction unless CURSOR_MISSING <= cursor <= string length.
         */
        class Builder(private val string:String, private val cursor:Int) {
            private val starts = mutableListOf<Int>()
            private val limits = mutableListOf<Int>()
            val sets = ArrayList<Set<String>>()
            private val lists = mutableListOf<List<Suggestion>>()

            init {
                if (!(CURSOR_MISSING <= cursor && cursor <= string.length)) {
                    throw Exception(
                            "We should have $CURSOR_MISSING <= $cursor <= ${string.length}"
                    )
                }
            }

            fun isEmpty() = string.trim() == ""

            // Needs 0 <= start < limit <= length. Duplicates and overlaps are not checked, and
            // call order is kept, which decides the first-match results of termOrd and fields.
            fun add(start:Int, limit:Int, fields:Set<String>, suggestions:List<Suggestion>) = when {
                isEmpty() ->
                    this // keeps empty empty
                start < 0 || limit <= start || limit > string.length ->
                    throw Exception("We don't have 0 <= $start < $limit <= ${string.length} for $string")
                else -> {
                    starts.add(start)
                    limits.add(limit)
                    sets.add(fields)
                    lists.add(suggestions)
                    this
                }
            }

            fun build() = Optimizable(string, starts, limits, sets, lists, cursor)
        }
        /**
         * A null reader gives null, and a null writer or optimizable writes nothing.
         */
        class OptimizableAdapter() : JsonAdapter<Optimizable>() {

            @FromJson
            override fun fromJson(reader:JsonReader?) = reader?.let {
                Optimizable.fromJson(it)
            }

            @ToJson
            override fun toJson(writer:JsonWriter?, optimizable:Optimizable?) =
                    writer?.let { optimizable?.toJson(it) } ?: Unit
        }

        /**
         * Returned by termOrd when no range matches.
         */
        val NO_TERM = -1
    }
}
