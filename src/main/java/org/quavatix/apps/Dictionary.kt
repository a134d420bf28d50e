/*
 * Works out which packs, index resources and suggestion fields a language choice and premium
 * status call for, and builds the search setup from them. build first downloads any needed pack
 * whose unpacked file is missing, relaying progress to output as DownloadingReport items. It then
 * hands the TaskReporter's stream to output and builds the zips folder. From that folder,
 * dictionaries, connection costs and a zips index are built on the IO scheduler, with suggesters
 * built on the zips index. The three branches are reduced to one RHolder, which is emitted only
 * after all of them finish.
 */
package org.quavatix.apps

import java.io.File
import java.util.Locale
import okhttp3.OkHttpClient
import org.apache.lucene.index.IndexReader
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.Bits
import org.quavatix.Pack
import org.quavatix.i18n.I18n
import org.quavatix.japanese.Japanese
import org.quavatix.japanese.Parts
import org.quavatix.lucene.pack
import org.quavatix.network.Http
import org.quavatix.setup.CachedLookup
import org.quavatix.setup.DownloadObservable
import org.quavatix.setup.DownloadingReport
import org.quavatix.setup.InternetNeededException
import org.quavatix.setup.LookupCache
import org.quavatix.setup.RHolder
import org.quavatix.setup.SuggestionReport
import org.quavatix.setup.TASK_CONNECTIONS_COSTS
import org.quavatix.setup.TASK_DICTIONNARY
import org.quavatix.setup.TASK_LANGUAGE_SENSE
import org.quavatix.setup.TASK_ZIPSFOLDER
import org.quavatix.setup.TASK_ZIPSINDEX
import org.quavatix.setup.TaskReporter
import org.quavatix.setup.ensureFolders
import org.quavatix.setup.hasField
import org.quavatix.setup.singleZipsIndexI18nObservable
import org.quavatix.setup.suggestionObservableI18n
import org.quavatix.setup.unpackedFile_2
import org.quavatix.setup.zipsFolderObservable
import org.quavatix.setup.japanese.buildConnectionCosts3
import org.quavatix.setup.japanese.buildDictionaries3
import org.quavatix.suggest.Suggester
import org.quavatix.throwables.reportDevs
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.SerializedSubject

object Dictionary {

    /**
     * Written into every blueprint as "version:7", so changing it changes every string
     * blueprintFactory returns.
     */
    private var temsVersion = 7
    /**
     * KANJIDIC and JMDICT are always requested with true, while TATOEBA and the JGram pack depend
     * on isPremium; the two tokenizer packs head the list unconditionally.
     */
    fun authorizedNeededPacks(languages: String, isPremium: Boolean): List<String> =
        listOf(Pack.get(Pack.TOKENIZER, Pack.CORE), Pack.get(Pack.TOKENIZER, I18n.JAPANESE)) +
                neededFontPacks(languages) +
                neededJGramPack(languages, isPremium) +
                neededStandardPacks(Pack.KANJIDIC, languages, true) +
                neededStandardPacks(Pack.JMDICT, languages, true) +
                neededStandardPacks(Pack.TATOEBA, languages, isPremium)

    private fun authorizedNeededResourcesForSearchIndex(languages: String, isPremium: Boolean): List<String> =
        authorizedNeededPacks(languages, isPremium).filterNot { it.pack() == Pack.FONT }

    /**
     * Zips exclude both font and tokenizer packs, whereas the search-index resources above exclude
     * only fonts.
     */
    private fun authorizedNeededZipsForSearchIndex(languages: String, isPremium: Boolean): List<String> =
        authorizedNeededPacks(languages, isPremium).filter { it.pack() !in setOf(Pack.FONT, Pack.TOKENIZER) }

    /**
     * Filters Japanese.suggestedFields down to those the user may get, given the chosen languages,
     * the device locale and premium status.
     */
    private fun authorizedFieldsForSuggestion(languages: String, localString: String, isPremium: Boolean): List<String> {
        val languagesSet = I18n.split(languages).toSet()
        // localString is a Locale's toString() (en_US): read back as a tag, so language and country stay apart
        var localI = I18n.fromLocale(Locale.forLanguageTag(localString.replace('_', '-')))
        // An unsupported locale is reported, not thrown, and the locale then counts as
        // LOCALE_OTHER, so it enables neither HANGUL nor PINYIN.
        if (localI.startsWith(I18n.LOCALE_NOT_SUPPORTED)) {
            reportDevs(RuntimeException("locale not supported:$localString|$localI"), "authrorizedFieldsForSuggestion")
            localI = I18n.LOCALE_OTHER
        }

        // Without premium only free fields remain. HANGUL survives only if Korean is chosen or is
        // the locale, and PINYIN only if either Chinese variant is. In the last filter, an
        // unchosen language field is dropped, GRAM is dropped unless English is chosen, and any
        // other field is kept. For example, GRAM with languages lacking English gives false ||
        // !(true && true), which is false.
        return Japanese.suggestedFields.filter {
            (isPremium || it in Japanese.freeFields)
        }.filterNot { it == Japanese.HANGUL && I18n.KOREAN !in languagesSet && I18n.KOREAN != localI}
                .filterNot { it == Japanese.PINYIN && I18n.CHINESE_SIMPLIFIED !in languagesSet
                        && I18n.CHINESE_TRADITIONAL !in languagesSet
                        && I18n.CHINESE_SIMPLIFIED != localI
                        && I18n.CHINESE_TRADITIONAL != localI
                }.filter {
                    // language fields only for the chosen languages, GRAM only when English is chosen
                    (it in languagesSet) || !((it in I18n.userAvailableLanguageSet || it == Japanese.GRAM) &&
                            (it != Japanese.GRAM || I18n.ENGLISH !in languagesSet))
                }
    }
    /**
     * The blueprint joins the blueprints of needed packs holding the field, the field name, the
     * version entry and, for non-language fields, the raw languages string. Sorting makes the
     * result independent of pack order. So changing the chosen languages alters blueprints only
     * for fields outside I18n.languageSet.
     */
    private fun blueprintFactory(languages: String): (String, Boolean) -> String= { suggestionField, isPremium ->
        (authorizedNeededPacks(languages, isPremium).filter { it.hasField(suggestionField) }.map{ Pack.blueprint(it) }+suggestionField+"version:$temsVersion"+if(suggestionField in I18n.languageSet) emptyList<String>() else listOf(languages)).sorted().joinToString(
                "|")
    }

    fun build(output: SerializedSubject<Any, Any>,
              languages: String,
              localeString: String,
              isPremium: Boolean,
              isOnline: () -> Boolean,
              spartanEntertainmentFolder: File,
              isKoreanSupported: Boolean,
              isChineseSupported: Boolean,
              httpClient: OkHttpClient = Http.client): Observable<RHolder?> {

        // Runs before anything reads or writes under spartanEntertainmentFolder, including the
        // unpackedFile_2 checks below.
        ensureFolders(spartanEntertainmentFolder)

        val suggesterBlueprintFactory = blueprintFactory(languages)
        // Defers the lookup factory until an IndexReader and its live docs exist; fields in
        // Japanese.numericFields are flagged to LookupCache by the predicate.
        val lookupFactoryFactory: (IndexReader, Bits) -> (String, Boolean, String, TaskReporter.TaskProgress?) -> CachedLookup = { indexReader, liveDocs ->
            LookupCache.lookupFactory(
                indexReader, { it in Japanese.numericFields }, liveDocs, spartanEntertainmentFolder)
        }

        val authorizedFieldsForSuggestionsD = authorizedFieldsForSuggestion(languages, localeString, isPremium)
        val authorizedNeededResourcesForSearchIndex = authorizedNeededResourcesForSearchIndex(languages, isPremium)

        val zips=authorizedNeededZipsForSearchIndex(languages, isPremium)

        // Each entry gives a task name, a size for its progress and a third number handed to
        // TaskReporter. The zips folder size scales with resources, e.g. 6 resources give 600.
        val progressMapStart: List<Triple<String, Long, Int>> = listOf(
                Triple(TASK_ZIPSFOLDER, 100L * authorizedNeededResourcesForSearchIndex.size, 2),
                Triple(TASK_CONNECTIONS_COSTS, 1000L, 1),
                Triple(TASK_DICTIONNARY, 1000L, 1),
                Triple(TASK_LANGUAGE_SENSE, Pack.languageSenseTraversalSize, 2),
                Triple(TASK_ZIPSINDEX, 1000L, 1))

        val progressMapSuggesters = authorizedFieldsForSuggestionsD.map {
            // The term count only sizes the field's progress; a field without one counts 0.
            Triple(it, (Pack.japaneseTermsCount[it] ?: 0).toLong(), 3)
        }

        // Every name later passed to reporter.get, the fixed tasks and each suggestion field, must
        // be in this map.
        val progressMap = progressMapStart.plus(progressMapSuggesters)
        val reporter=TaskReporter(progressMap)

        val englishInLanguages = I18n.split(languages).contains(I18n.ENGLISH)
        val suggesterFactory: (Set<String>, Map<String, WFSTCompletionLookup>) -> Suggester= { fields, lookups ->
            Suggester(Japanese.analyzer, fields, lookups, Japanese.tasks(
                    fields,
                    isKoreanSupported,
                    isChineseSupported,
                    englishInLanguages), Japanese.postProcess, Suggester.EXACT_OR_PREFIX)
        }

        val neededPacks = authorizedNeededPacks(languages, isPremium)
        // A pack counts as present only if its unpacked file exists, so a partially downloaded
        // pack without that file is fetched again.
        val missingPacks = neededPacks.filter { !it.unpackedFile_2(spartanEntertainmentFolder).exists() }
        // With nothing missing, a single Unit still feeds switchMap below, so the build runs
        // either way.
        val downloadObservable =
                if (missingPacks.isEmpty()) Observable.just(Unit)
                else {
                    val packCount = missingPacks.count()
                    // Packs absent from Pack.downloadSizes add 0 to the total.
                    val totalDownloadSize = missingPacks.map { Pack.downloadSizes[it] ?: 0 }.sum()
                    // Thrown from build itself, before any Observable is returned, when isOnline()
                    // is false.
                    if (!(packCount == 0 || isOnline())) throw InternetNeededException
                    val downloadObservable = DownloadObservable(missingPacks, httpClient, spartanEntertainmentFolder)
                    // Started here, so downloading begins when build is called, not when the
                    // returned Observable is subscribed.
                    downloadObservable.start()
                    // Each progress item is forwarded as a DownloadingReport; last() lets only one
                    // item through, once the download stream completes.
                    downloadObservable.progress.doOnNext {
                        output.onNext(DownloadingReport(
                        packCount, totalDownloadSize, it.first, it.second, it.third)) }.last()

                }


        // The SuggestionReport goes out once downloads are done, before any task reports progress.
        return downloadObservable.switchMap {
            output.onNext(SuggestionReport(reporter.observable))
            zipsFolderObservable(authorizedNeededResourcesForSearchIndex,
                            spartanEntertainmentFolder).switchMap { zipsFolder ->
                        val dictionaryObservable = Observable.just(zipsFolder).observeOn(Schedulers.io()).map {
                            val taskReporter = reporter.get(TASK_DICTIONNARY)
                            taskReporter.reportIndeterminate()
                            it.buildDictionaries3()
                            taskReporter.reportComplete()
                            null
                        }
                        val connectionCostObservable =
                                Observable.just(zipsFolder).observeOn(Schedulers.io()).map {
                                    val taskReporter = reporter.get(TASK_CONNECTIONS_COSTS)
                                    taskReporter.reportIndeterminate()
                                    it.buildConnectionCosts3()
                                    taskReporter.reportComplete()
                                    null
                                }


                        val zipsIndexObservable =
                                Observable.just(zipsFolder).observeOn(Schedulers.io()).switchMap {
                                    singleZipsIndexI18nObservable(zipsFolder, languages,isPremium, zips, spartanEntertainmentFolder, reporter).map {
                                        // Parts is initialised from the zips index reader before
                                        // the task is marked complete and before suggesters are
                                        // built from this item.
                                        Parts.init(it.zipsIndex.indexReader)
                                        reporter.get(TASK_ZIPSINDEX).reportComplete()
                                        it
                                    }
                                }


                        // The zips index branch is subscribed through this observable, which is
                        // the only branch that can yield a non-null RHolder.
                        val suggestionReadyObservable = zipsIndexObservable.suggestionObservableI18n(
                                suggesterFactory, isPremium, suggesterBlueprintFactory,
                                lookupFactoryFactory, spartanEntertainmentFolder, authorizedFieldsForSuggestionsD, reporter)

                        // flatMap runs the three branches together, and reduce keeps the first
                        // non-null value, starting from null. It emits only after all three
                        // complete, so the result waits for dictionaries and connection costs too.
                        // It stays null if no branch yields one.
                        Observable.just<Observable<out RHolder?>>(dictionaryObservable, connectionCostObservable, suggestionReadyObservable).flatMap { it }.reduce(null){
                        q: RHolder?, q1: RHolder? -> q?:q1
                            }
                        }
                    }
    }

}
