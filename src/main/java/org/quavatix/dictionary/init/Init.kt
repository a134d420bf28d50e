/*
 * Runs after Application.onCreate to finish dictionary setup. It calls the shared appInit with
 * this app's settings, starts an ACRA init on the IO dispatcher, installs two global hooks and
 * finally calls fixSamsungLeaks.
 */
package org.quavatix.dictionary.init

import android.app.Application
import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.acra.ACRA
import org.quavatix.Pack
import org.quavatix.android.App
import org.quavatix.android.di.DaggerService
import org.quavatix.android.flow.appRefreshSubscoper
import org.quavatix.android.fixSamsungLeaks
import org.quavatix.android.info.infoRouter
import org.quavatix.android.init.appInit
import org.quavatix.android.mortar.SubScoper
import org.quavatix.dictionary.di.DictionaryDagger
import org.quavatix.dictionary.navigation.KeyJapaneseGrammar
import org.quavatix.dictionary.navigation.KeyJapaneseKanji
import org.quavatix.dictionary.navigation.KeyJapaneseWord

fun Application.dictionaryAfterCreate() {

    appInit(
        this,
        113,
        "4.2.7",
        "dLight",
        false
    )

    // ACRA.init runs on Dispatchers.IO inside App.uiScope, so onCreate returns without waiting for
    // it.
    App.uiScope.launch {
        withContext(Dispatchers.IO) {
            ACRA.init(this@dictionaryAfterCreate)
        }
    }

    // A refresh replaces the component inside the existing root SubScoper with a newly created
    // DictionaryDagger component, instead of building a new scoper.
    appRefreshSubscoper = { context: Context ->
        (DaggerService.getDaggerComponent(context) as SubScoper)
            .component = DaggerService.createComponent(DictionaryDagger.Component::class.java)
    }

    // This maps a document type to its navigation key. For example, (7, Pack.JMDICT_TYPE) gives
    // KeyJapaneseWord(7), and any type other than the three handled here throws.
    infoRouter = { i: Int, docType: Int ->
        when {
            docType == Pack.KANJIDIC_TYPE -> KeyJapaneseKanji(i)
            docType == Pack.JMDICT_TYPE -> KeyJapaneseWord(i)
            docType == Pack.JGRAM_TYPE -> KeyJapaneseGrammar(i)
            else -> throw Exception("unsuported type $docType for $i")
        }
    }

    fixSamsungLeaks()

}
