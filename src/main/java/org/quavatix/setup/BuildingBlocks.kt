/*
 * Sets up the app's folders and builds the search and suggestion pipeline as RxJava observables.
 * ensureFolders creates the root folder and its subfolders. zipsFolderObservable turns pack keys
 * into a ZipsFolder. singleZipsIndexI18nObservable opens the multilingual index for that folder.
 * suggestionObservableI18n then builds one cached completion lookup per authorized field and wraps
 * everything in an RHolder. Heavy steps run on Schedulers.io().
 */
package org.quavatix.setup

import java.io.File
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import org.apache.lucene.index.IndexReader
import org.apache.lucene.search.suggest.fst.WFSTCompletionLookup
import org.apache.lucene.util.Bits
import org.quavatix.Pack
import org.quavatix.ZipsFolder
import org.quavatix.i18n.I18n
import org.quavatix.lucene.ZipsIndexI18n
import org.quavatix.lucene.zipsIndexI18n
import org.quavatix.setup.japanese.buildAnalyzer
import org.quavatix.suggest.Suggester

import rx.Observable
import rx.lang.kotlin.toObservable
import rx.schedulers.Schedulers

private const val WITH_LANGUAGE_BITS = true

private const val WITH_BITS_AND_MODELS = true

/**
 * The root folder comes first, so ensureFolders creates it before the download, bits, fonts and
 * terms subfolders derived from it.
 */
fun spartanFolders(spartanEntertainmentFolder: File) = arrayOf(
	spartanEntertainmentFolder,
	spartanEntertainmentDownloadFolder(spartanEntertainmentFolder),
	spartanEntertainmentBitsFolder(spartanEntertainmentFolder),
	spartanEntertainmentFontsFolder(spartanEntertainmentFolder),
	spartanEntertainmentTermsFolder(spartanEntertainmentFolder))

/**
 * mkdirs runs only when a folder is missing; the first failure throws, and folders created before
 * it stay in place.
 */
fun ensureFolders(spartanEntertainmentFolder: File) = spartanFolders(spartanEntertainmentFolder).forEach { folder ->
	if (!(folder.exists() || folder.mkdirs())) throw CannotCreateFolderException(folder.absolutePath)
}

fun zipsFolderObservable(folderKeys: List<String>, spartanEntertainmentFolder: File): Observable<ZipsFolder> =
	Observable.just(Unit).observeOn(Schedulers.io()).map {
		// Paths keep the order of folderKeys, with one zip per key under the root folder.
		ZipsFolder(folderKeys.map { key -> File(spartanEntertainmentFolder, Pack.zipFilename(key)).absolutePath })
	}

/**
 * switchMap drops an unfinished lookup build when a new index arrives, so only the latest index
 * yields an RHolder.
 */
fun Observable<ZipsFolderIndexI18n>.suggestionObservableI18n(
		suggesterFactory: (Set<String>, Map<String, WFSTCompletionLookup>) -> Suggester,
		isPremium: Boolean,
		blueprintFactory: (String, Boolean) -> String,
		lookupFactoryFactory: (IndexReader, Bits) -> (String, Boolean, String, TaskReporter.TaskProgress?) -> CachedLookup,
		spartanEntertainmentFolder: File,
		authorizedFieldsForSuggestions: List<String>,
		taskReporter: TaskReporter?): Observable<RHolder> = switchMap { zipsFolderIndexI18n ->

	val suggestedFieldsSet = authorizedFieldsForSuggestions.toSet()
	val lookupFactory = lookupFactoryFactory(zipsFolderIndexI18n.zipsIndex.indexReader, zipsFolderIndexI18n.zipsIndex.languageBits)
	// This counter feeds groupBy: with 4 processors, fields 0..3 get keys 1..4 and field 4 wraps
	// back to key 1.
	val atomicInteger = AtomicInteger()
	authorizedFieldsForSuggestions.withIndex().toObservable()
		// spread the fields over one group per processor so lookups are built in parallel
		.groupBy { atomicInteger.getAndIncrement() % availableProcessors + 1 }
		.flatMap {
			// Each group moves to the IO scheduler, so lookups in different groups build
			// concurrently.
			it.observeOn(Schedulers.io()).map { indexedValue ->
				val field = indexedValue.value
				// A null from LookupCache.get throws NullPointerException here and ends the stream
				// with that error.
				indexedValue.value to LookupCache.get(field, isPremium, blueprintFactory, lookupFactory, taskReporter)!!
			}
		}
		.collect({ HashMap<String, CachedLookup>() }, { map, pair -> map[pair.first] = pair.second })
		.map { lookups ->
			RHolder(spartanEntertainmentFolder,
				zipsFolderIndexI18n.zipsFolder,
				zipsFolderIndexI18n.zipsIndex,
				{ field -> lookups[field]!! },
				suggesterFactory(suggestedFieldsSet, lookups),
				isPremium)
		}
}

/**
 * Emits one ZipsFolderIndexI18n after opening the index over the folder's directories and models
 * in the given languages.
 */
fun singleZipsIndexI18nObservable(
		zipsFolder: ZipsFolder,
		languages: String,
		isPremium: Boolean,
		searchKeys: List<String>,
		spartanEntertainmentFolder: File,
		taskReporter: TaskReporter): Observable<ZipsFolderIndexI18n> = Observable.just(zipsFolder)
	.observeOn(Schedulers.io())
	.map { zipsFolder.buildAnalyzer() }
	.switchMap {
		val bitsFolder = spartanEntertainmentBitsFolder(spartanEntertainmentFolder)
		// Language senses are read from languages.sens inside the bits folder.
		val langSensesFile = File(bitsFolder, "languages.sens")
		zipsIndexI18n(searchKeys,
			zipsFolder.directories(),
			zipsFolder.models(),
			bitsFolder,
			isPremium,
			languages,
			I18n.split(languages).toList(),
			langSensesFile,
			taskReporter)
	}
	.map { result ->
		ZipsFolderIndexI18n(zipsFolder, ZipsIndexI18n(
			result.languagesList,
			result.languagedSenses,
			result.keys,
			result.indexReaders,
			result.models,
			result.packs,
			result.limits,
			result.docTypes,
			result.bitSets,
			result.indexReader,
			result.indexSearcher
		))
	}

/**
 * This value is read once, when the file's top-level state is initialized, and it sets how many
 * lookup groups are used.
 */
val availableProcessors = Runtime.getRuntime().availableProcessors()
