/*
 * Exercises the Japanese analysis steps from tokens to grammar matches. One test tokenizes a
 * sentence and joins it with word lookups. The others find a te form through the scanner table,
 * read the conjugation flags of an inflected run of tokens, and match a rule in a Window. Lookups
 * are built in memory from plain term lists.
 */
package org.quavatix.i18n.japanese.analysis

import org.apache.lucene.search.suggest.InputIterator
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.BytesRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.quavatix.i18n.japanese.Vなかった
import org.quavatix.i18n.japanese.fragmentBounds
import org.quavatix.i18n.japanese.ipadic.Inflectable
import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.Window
import org.quavatix.i18n.japanese.ipadic.scanT
import org.quavatix.i18n.japanese.ipadic.た_435
import org.quavatix.i18n.japanese.FORM_TE
import org.quavatix.i18n.japanese.ipadic.checker
import org.quavatix.i18n.japanese.ipadic.eba
import org.quavatix.i18n.japanese.ipadic.negativ
import org.quavatix.i18n.japanese.ipadic.past
import org.quavatix.i18n.japanese.ipadic.grammar.Matchable
import org.quavatix.japanese.TokenCollector
import org.quavatix.japanese.tokens
import org.quavatix.pagination.Token

class AnalysisTest {

    /**
     * Builds a WFST completion lookup from the given terms, sorted as BytesRef, each weighted 1
     * with no payload; next returns null after the last term, which ends the input.
     */
    private fun lookup(vararg terms: String) = WFSTCompletionLookup().apply {
        val sorted = terms.map { BytesRef(it) }.sorted().iterator()
        build(object : InputIterator {
            override fun next(): BytesRef? = if (sorted.hasNext()) sorted.next() else null
            override fun weight() = 1L
            override fun payload(): BytesRef? = null
            override fun hasPayloads() = false
            override fun getComparator(): Comparator<BytesRef>? = null
        })
    }

    // tokenized and analysed as analyze(text, kebs, rebs) joins them
    @Test
    fun tokenizesAndAnalysesASentence() {
        val text = "彼は来るはずだ。"
        val matchables = ArrayList<Matchable>()
        val collector = TokenCollector()
        // matchables gets its tokener from the text's fragment bounds, and the same list then goes
        // to analyze along with the tokens.
        val tokens = collector.tokenizer.tokens(text, 0, matchables.tokener(fragmentBounds(text)), collector.reader)
        val kuru = tokens.first { it.charTerm.toString() == "来る" }
        assertEquals("来る" to "クル", kuru.dictionaryForm to kuru.reading)
        // the tokenizer's ids reach the tokens: は is the binding particle of IPADIC's left id 261
        assertEquals(261, tokens.first { it.charTerm.toString() == "は" }.leftId)
        val analysis = analyze(tokens, matchables, text, lookup("彼", "来る"), lookup("かれ", "くる"))
        // The compound's reading is くる in hiragana, while the token above carries クル.
        assertTrue(analysis.compounds.any { it.main == "来る" && it.mainReading == "くる" })
        // はず is the only grammar point found, under the key hazu.
        assertEquals(listOf("hazu"), analysis.matches.values.flatten().map { it.key })
    }

    // 待って: the scanner table registers te-form scanning for the left id of a godan ta-row verb's
    // te/ta stem (待っ, 742), so the te grammar point covers 待って
    @Test
    fun scannerTableFindsTheTeFormOfAGodanVerb() {
        // Here analyze tokenizes the text itself; 手紙を fills characters 0 to 3, so the te match
        // spans 待って from 3 to 6.
        val analysis = analyze("手紙を待って、", lookup("手紙", "待つ"), lookup("てがみ", "まつ"))
        assertEquals(listOf(Triple("te", 3, 6)), analysis.matches.values.flatten().map { Triple(it.key, it.position, it.limit) })
    }

    // 食べなかった: the conjugation tests and checkers read the flags of the last part
    @Test
    fun conjugationTestsAndCheckersReadTheLastPart() {
        // Offsets 0–2, 2–5 and 5–6 cover 食べなかった in one run; the third number is each token's left
        // id, as in た_435.
        val tokens = listOf(Token("食べ", 1, 625, 0, 2, "食べる", "タベ"),
                Token("なかっ", 2, 480, 2, 5, "ない", "ナカッ"), Token("た", 3, 435, 5, 6, "", "タ"))
        // One Inflectable over tokens 0 up to 3, all three of them, makes the whole word one
        // inflected unit.
        val inflectables = Inflectables(tokens, listOf(Inflectable(0, 3, Vなかった)))
        assertTrue(negativ(inflectables) && past(inflectables))
        assertFalse(eba(inflectables))
        assertEquals("食べなかった" to "食べる", inflectables.inflectedString to inflectables.dictionaryString)
        // The kanenai checker, testing negativ, matches the whole unit from 0 to 6; the eba
        // checker gives null because eba is false.
        val match = checker("kanenai", 1, test = ::negativ).check(inflectables)!!
        assertEquals(listOf(0, 6), listOf(match.position, match.limit))
        assertNull(checker("eba", 1, test = ::eba).check(inflectables))
    }

    // 食べて、: the te-form rule pushes て by its left id and registers the "te" grammar point on it
    @Test
    fun teFormRuleMatchesByLeftIdAndRegistersItsGrammarPoint() {
        val tokens = listOf(Token("食べ", 1, 625, 0, 2, "食べる", "タベ"), Token("て", 2, 307, 2, 3, "", "テ"),
                Token("、", 3, 9, 3, 4))
        val window = Window()
        // The window loads the tokens from index 0, push returns false for た_435, and scanT then
        // looks for the te form.
        window.next(tokens, 0)
        assertFalse(window.push(arrayOf(た_435)))
        window.scanT()
        // The Inflectable covers tokens 0 and 1, so the te match runs over 食べて, characters 0 to 3.
        val matches = window.toSplitMatch(Inflectables(tokens, listOf(Inflectable(0, 2, FORM_TE))))
        assertEquals(listOf(Triple("te", 0, 3)), matches.map { Triple(it.key, it.position, it.limit) })
    }
}
