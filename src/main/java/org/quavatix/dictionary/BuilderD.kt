/*
 * Defines the dictionary builder as a Builder2 with a build function and a fixer. The build
 * function turns an output into a stream of RHolder values, and the fixer reacts to the errors
 * that stream can end with. The build checks that the storage folder is writable, then runs
 * Dictionary.build with the current languages, locale, unlock state and online check. It also
 * watches storage changes, so the build can still fail later. Results are delivered on the Android
 * main thread.
 */
package org.quavatix.dictionary

import java.io.File

import org.quavatix.keyPathSha256
import org.quavatix.android.SpartanEntertainment
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.openInternetSettings
import org.quavatix.android.purchases.Skus
import org.quavatix.android.rx.storageObservable
import org.quavatix.android.utils.isOnline
import org.quavatix.apps.Dictionary
import org.quavatix.setup.AbortedDownloadException
import org.quavatix.setup.BadSpartanEntertainmentFolderException
import org.quavatix.setup.Builder2
import org.quavatix.setup.CannotComputeSuggestionsForFieldException
import org.quavatix.setup.CannotCreateFolderException
import org.quavatix.setup.CorruptedFileException
import org.quavatix.setup.DownloadFailureException
import org.quavatix.setup.InternetNeededException
import org.quavatix.setup.RHolder
import org.quavatix.throwables.safeDelete
import org.quavatix.utils.sha256

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * An unwritable folder fails at once, before Dictionary.build runs; the exception carries a
 * callback that switches the folder to internal storage.
 */
object BuilderD : Builder2<RHolder>({ output ->
    if(!SpartanEntertainment.isFolderWritable()) Observable.error<RHolder>(BadSpartanEntertainmentFolderException{ SpartanEntertainment.setInternal(true) })
    else Dictionary.build(
            output,
            P.contentLanguages(),
            appContext.resources.configuration.locale.toString(),
            Skus.isUnlocked(),
            ::isOnline,
            SpartanEntertainment.folder(),
            isKoreanSupported(),
            isChineseSupported()
    )
    // a storage change that leaves the folder unwritable ends the build with an error
    .mergeWith(
            storageObservable(appContext)
                    .filter {!SpartanEntertainment.isFolderWritable()}
                    .switchMap {Observable.error<RHolder>(BadSpartanEntertainmentFolderException{ SpartanEntertainment.setInternal(true) })}
    )
    .observeOn(AndroidSchedulers.mainThread())
}){
    // Only corrupted files and a missing internet connection lead to an action; every other listed
    // error, and any unlisted one, is left alone.
    override fun fixer(throwable: Throwable) {
        when(throwable) {
            is BadSpartanEntertainmentFolderException,
            is AbortedDownloadException,
            is CannotCreateFolderException,
            is CannotComputeSuggestionsForFieldException -> {}
            is CorruptedFileException -> {
                // Only packs needed for the current languages and unlock state are checked, so
                // files of other packs are kept even if they are damaged.
                val neededKeys = Dictionary.authorizedNeededPacks(
                        P.contentLanguages(),
                        Skus.isUnlocked()).toSet()
                keyPathSha256
                        .filter{neededKeys.contains(it.key)}
                        .forEach{
                            // The path is resolved against the folder carried by the exception;
                            // asList() is needed because != on raw arrays would not compare their
                            // bytes.
                            val file = File(throwable.spartanEntertainmentFolder, it.path)
                            // delete files whose checksum doesn't match the expected one
                            if (file.exists() && sha256(file).asList() != it.sha.asList()) file.safeDelete()
                        }

            }
            is DownloadFailureException -> {}
            is InternetNeededException -> appContext.openInternetSettings()
        }
    }
}
