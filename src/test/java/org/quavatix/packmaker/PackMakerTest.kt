package org.quavatix.packmaker

import android.app.Application
import java.io.File
import org.apache.lucene.index.Term
import org.apache.lucene.search.TermQuery
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.quavatix.Pack
import org.quavatix.apps.Dictionary
import org.quavatix.compress.decoders.CoreInflater
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.toKebRebReadings
import org.quavatix.i18n.I18n
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.setup.japanese.posRestrs
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/** Under Robolectric, the app's host (a plain application: the data setup needs no more). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackMakerTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * The made packs in the app's data folder, built by the app's data setup (indexes, models, tokenizer, flat
     * tables, suggesters); words and kanji found and inflated through its index.
     */
    @Test
    fun theDataSetupBuildsOnTheMadePacksAndFindsWordsAndKanji() {
        val zips = makePacks(File("stubs/packmaker/sample"), tmp.root)
        assertEquals(listOf("Jmdict_1.zip", "Jmdict_eng_1.zip", "Kanjidic_88.zip", "Kanjidic_eng_1.zip", "Tokenizer_1.zip", "Tokenizer_jpn_1.zip"), zips.map { it.name })
        val index = Dictionary.build(SerializedSubject(PublishSubject.create()), I18n.ENGLISH, "en", false, { false }, tmp.root, false, false)
            .toBlocking().last()!!.zipsIndex
        val inflater = CoreInflater(index, inflatePaths = true)
        fun find(field: String, term: String, pack: String) = index.indexSearcher.search(TermQuery(Term(field, term)), index.filter(pack), 2).scoreDocs.single().doc
        fun inflate(field: String, term: String, pack: String) = inflater.inflate(find(field, term, pack), arrayOf(I18n.ENGLISH))

        val word = inflate(I18n.ENGLISH, "water", Pack.JMDICT) as CoreWord
        // a slice stays valid until the next one is taken, so each is read at once
        assertEquals(listOf("水", "みず", "5", "water"), listOf(word.keb(0).toString(), word.reb(0).toString(), "${word.jlpt(0)}", word.gloss(0, 0).toString()))
        val eat = inflate(Japanese.REB, "たべる", Pack.JMDICT) as CoreWord
        assertEquals(listOf("食べる", "2", "to live on (e.g. a salary)", "[v1, vt]", "[(食べる, たべる)]"), listOf(eat.keb(0).toString(), "${eat.senseSize}",
            eat.gloss(1, 0).toString(), "${eat.posMiscFieldDial(0).stream().toArray().map(JPos::getShortString)}", "${eat.toKebRebReadings("食")}"))
        // the information of とても's second sense stays with that sense
        val very = inflate(Japanese.REB, "とても", Pack.JMDICT) as CoreWord
        assertEquals(listOf("", "with a negative verb"), listOf(very.s_inf(0).toString(), very.s_inf(1).toString()))
        val kanji = inflate(Japanese.KUN, "ひ", Pack.KANJIDIC) as CoreKanji
        assertEquals(listOf("日", "ニチ", "-び", "4", "1", "5", "72", "日", "あき", "Japan", "4"), listOf(String(Character.toChars(kanji.codepoint)),
            kanji.on(0).toString(), kanji.kun(1).toString(), "${kanji.strokeCount(0)}", "${kanji.grade}", "${kanji.jlpt}", "${kanji.classicalRadical}",
            kanji.parts().toString(), kanji.nanori(0).toString(), kanji[2].toString(), "${kanji.svg().count { it == -1 }}"))

        // the flat tables: いっすん is read only with 一寸, and keeps its own sense only
        val doc = find(Japanese.KEB, "一寸", Pack.JMDICT) - index.baseFor(Pack.JMDICT)
        assertEquals(listOf(false, 2), listOf(posRestrs!!.rebRestr.isValid(doc, "いっすん", "鳥渡"), posRestrs!!.senseRestr.mask(doc, "いっすん", "一寸") and 3))
    }
}
