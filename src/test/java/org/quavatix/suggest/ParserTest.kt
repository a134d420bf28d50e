package org.quavatix.suggest

import org.apache.lucene.analysis.core.KeywordAnalyzer
import org.apache.lucene.search.suggest.InputIterator
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.BytesRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ParserTest {

    private fun lookup(vararg terms: Pair<String, Long>) = WFSTCompletionLookup().apply {
        val sorted = terms.sortedBy { BytesRef(it.first) }.iterator()
        var weight = 0L
        build(object : InputIterator {
            override fun next(): BytesRef? = if (sorted.hasNext()) sorted.next().let { weight = it.second; BytesRef(it.first) } else null
            override fun weight() = weight
            override fun payload(): BytesRef? = null
            override fun hasPayloads() = false
            override fun getComparator(): Comparator<BytesRef>? = null
        })
    }

    private val parser = Parser(KeywordAnalyzer(), emptyMap(), Suggester(
        KeywordAnalyzer(), setOf("keb", "on"),
        mapOf("keb" to lookup("日本" to 5L, "日曜" to 2L), "on" to lookup("ニチ" to 3L)),
        { term -> listOf(FieldedTerm("keb", term, false)) }))

    @Test
    fun suggestsCompletionsForTheTermUnderTheCursor() {
        val ctx = parser.parse(Optimizable.empty("日", 1))
        assertTrue(ctx.isAtTerm)
        assertEquals(setOf("日本", "日曜"), ctx.suggestions.filterNot { it.isCategory }.map { it.value }.toSet())
        // The term takes the field of its only category.
        assertEquals("keb:日", ctx.query.toString())
    }

    @Test
    fun suggestsTheFieldsWhoseTermsMeetARange() {
        val ctx = parser.parse(Optimizable.empty("[ナ TO ネ]", 2))
        assertEquals(listOf("on"), ctx.suggestions.map { it.field })
        // A range beyond every term suggests no field.
        assertEquals(emptyList<Suggestion>(), parser.parse(Optimizable.empty("[ン TO ヴ]", 2)).suggestions)
    }
}
