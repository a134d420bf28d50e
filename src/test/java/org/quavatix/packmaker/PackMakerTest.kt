package org.quavatix.packmaker

import android.app.Application
import java.io.File
import org.apache.lucene.index.CompositeReader
import org.apache.lucene.index.MultiReader
import org.apache.lucene.index.ParallelCompositeReader
import org.apache.lucene.index.Term
import org.apache.lucene.search.IndexSearcher
import org.apache.lucene.search.TermQuery
import org.apache.lucene.util.OpenBitSet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.rules.TemporaryFolder
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import org.quavatix.Pack
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.quavatix.apps.Dictionary
import org.quavatix.ZipsFolder
import org.quavatix.compress.decoders.CoreInflater
import org.quavatix.compress.decoders.CoreKanji
import org.quavatix.compress.decoders.CoreWord
import org.quavatix.compress.decoders.toKebRebReadings
import org.quavatix.i18n.I18n
import org.quavatix.japanese.JPos
import org.quavatix.japanese.Japanese
import org.quavatix.lucene.ZipsIndex
import org.quavatix.lucene.pack
import org.quavatix.setup.directories
import org.quavatix.setup.japanese.posRestrs
import org.quavatix.setup.models

/** Under Robolectric, the app's host (a plain application: the app's own is not in the build yet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackMakerTest {
    @get:Rule val tmp = TemporaryFolder()

    /** The made packs, read as the app joins them: zips folder, zip directories, models, one index, inflater. */
    @Test
    fun theAppReadsAndInflatesTheMadePacks() {
        val zips = makePacks(File("stubs/packmaker/sample"), tmp.root)
        assertEquals(listOf("Jmdict_1.zip", "Jmdict_eng_1.zip", "Kanjidic_88.zip", "Kanjidic_eng_1.zip", "Tokenizer_1.zip", "Tokenizer_jpn_1.zip"), zips.map { it.name })
        val folder = ZipsFolder(zips.map { it.path })
        val keys = listOf("Jmdict", "Jmdict_eng", "Kanjidic", "Kanjidic_eng")
        val readers = keys.associateWith { folder.directories()(it) as CompositeReader }
        val packs = listOf(Pack.JMDICT, Pack.KANJIDIC)
        val parallels = packs.map { p -> ParallelCompositeReader(*keys.filter { it.pack() == p }.map { readers[it]!! }.toTypedArray()) }
        val limits = intArrayOf(0, parallels[0].maxDoc(), parallels[0].maxDoc() + parallels[1].maxDoc())
        val multi = MultiReader(*parallels.toTypedArray())
        val searcher = IndexSearcher(multi)
        val index = ZipsIndex(keys, readers, keys.associateWith { folder.models()(it)!! }, packs, limits,
            packs.map(Pack::docType).toIntArray(), parallels.map { p -> OpenBitSet(p.maxDoc().toLong()).apply { set(0, p.maxDoc().toLong()) } }.toTypedArray(),
            multi, searcher)
        val inflater = CoreInflater(index, inflatePaths = true)
        fun inflate(field: String, term: String, pack: String) =
            inflater.inflate(searcher.search(TermQuery(Term(field, term)), index.filter(pack), 2).scoreDocs.single().doc, arrayOf(I18n.ENGLISH))

        val word = inflate(I18n.ENGLISH, "water", Pack.JMDICT) as CoreWord
        // a slice stays valid until the next one is taken, so each is read at once
        assertEquals(listOf("水", "みず", "5", "water"), listOf(word.keb(0).toString(), word.reb(0).toString(), "${word.jlpt(0)}", word.gloss(0, 0).toString()))
        val eat = inflate(Japanese.REB, "たべる", Pack.JMDICT) as CoreWord
        assertEquals(listOf("食べる", "2", "to live on (e.g. a salary)", "[v1, vt]", "[(食べる, たべる)]"), listOf(eat.keb(0).toString(), "${eat.senseSize}",
            eat.gloss(1, 0).toString(), "${eat.posMiscFieldDial(0).stream().toArray().map(JPos::getShortString)}", "${eat.toKebRebReadings("食")}"))
        val kanji = inflate(Japanese.KUN, "ひ", Pack.KANJIDIC) as CoreKanji
        assertEquals(listOf("日", "ニチ", "-び", "4", "1", "5", "72", "日", "あき", "Japan", "4"), listOf(String(Character.toChars(kanji.codepoint)),
            kanji.on(0).toString(), kanji.kun(1).toString(), "${kanji.strokeCount(0)}", "${kanji.grade}", "${kanji.jlpt}", "${kanji.classicalRadical}",
            kanji.parts().toString(), kanji.nanori(0).toString(), kanji[2].toString(), "${kanji.svg().count { it == -1 }}"))
    }

    /** The app's data setup on the made packs, in its data folder: indexes, tokenizer, flat tables, suggesters. */
    @Test
    fun theDataSetupBuildsOnTheMadePacksAndFindsAWord() {
        makePacks(File("stubs/packmaker/sample"), tmp.root)
        val holder = Dictionary.build(SerializedSubject(PublishSubject.create()), I18n.ENGLISH, "en", false, { false }, tmp.root, false, false)
            .toBlocking().last()!!
        val index = holder.zipsIndex
        val hit = index.indexSearcher.search(TermQuery(Term(Japanese.KEB, "一寸")), index.filter(Pack.JMDICT), 2).scoreDocs.single().doc
        val word = CoreInflater(index).inflate(hit, arrayOf(I18n.ENGLISH)) as CoreWord
        assertEquals(listOf("ちょっと", "a little"), listOf(word.reb(0).toString(), word.gloss(0, 0).toString()))
        // the flat tables: いっすん is read only with 一寸, and keeps its own sense only
        val restrictions = posRestrs!!
        assertEquals(listOf(false, 2), listOf(restrictions.rebRestr.isValid(hit, "いっすん", "鳥渡"),
            restrictions.senseRestr.mask(hit, "いっすん", "一寸") and 3))
    }
}
