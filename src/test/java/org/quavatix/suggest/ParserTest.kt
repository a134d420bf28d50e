/*
 * Checks that Parser, given a Suggester over the KEB and ON fields, turns typed text at a cursor
 * into field-scoped Lucene queries and completion suggestions. Each suggester field gets a small
 * weighted completion lookup built from term/weight pairs, and parse wraps the query text with its
 * cursor position before parsing.
 */
package org.quavatix.suggest

import org.apache.lucene.search.suggest.InputIterator
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.BytesRef
import org.junit.Assert.assertEquals
import org.junit.Test
import org.quavatix.japanese.Japanese

class ParserTest {

    private fun lookup(vararg terms: Pair<String, Long>) = WFSTCompletionLookup().apply {
        val sorted = terms.sortedBy { BytesRef(it.first) }.iterator()
        var weight = 0L
        build(object : InputIterator {
            // Storing the pair's weight before returning its term makes weight() report the term
            // just handed out, so it holds only when build asks for weight after each next.
            override fun next(): BytesRef? = if (sorted.hasNext()) sorted.next().let { weight = it.second; BytesRef(it.first) } else null
            override fun weight() = weight
            override fun payload(): BytesRef? = null
            override fun hasPayloads() = false
            override fun getComparator(): Comparator<BytesRef>? = null
        })
    }

    // joined as the data setup and the search screen join them
    private val fields = setOf(Japanese.KEB, Japanese.ON)
    private val parser = Parser(Japanese.analyzer, Japanese.numericConfigMap, Suggester(
        Japanese.analyzer, fields,
        mapOf(Japanese.KEB to lookup("日本" to 5L, "日曜" to 2L), Japanese.ON to lookup("ニチ" to 3L)),
        Japanese.tasks(fields, false, false, true), Japanese.postProcess, Suggester.EXACT_OR_PREFIX))

    private fun parse(query: String, cursor: Int) = parser.parse(Optimizable.empty(query, cursor))

    @Test
    fun fieldsATypedTermAndSuggestsItsCompletions() {
        // The cursor sits after the lone character, so it is parsed as a prefix of KEB terms, with
        // both 日本 and 日曜 as completions.
        val ctx = parse("日", 1)
        assertEquals("KEB:日*^0.5", ctx.query.toString())
        assertEquals(setOf("日本", "日曜"), ctx.suggestions.filterNot { it.isCategory }.map { it.value }.toSet())
        // hiragana finds the on reading, which the index holds in katakana
        assertEquals("ON:ニチ", parse("にち", 2).query.toString())
    }

    @Test
    fun fieldsARangeByTheTermsThatMeetIt() {
        // ナ to ネ contains ニチ, so only the ON field is kept for the range.
        assertEquals("ON:[ナ TO ネ]", parse("[ナ TO ネ]", 2).query.toString())
        // A range beyond every term suggests no field.
        assertEquals(emptyList<Suggestion>(), parse("[ン TO ヴ]", 2).suggestions)
    }
}
