/*
 * Turns a loading failure into a result pair holding one text item with the formatted error and an
 * empty informable result, after trying to report the failure along with the current word's
 * document id.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import com.zhuinden.simplestack.navigator.Navigator
import org.quavatix.L
import org.quavatix.android.format
import org.quavatix.dictionary.navigation.KeyJapaneseWord
import org.quavatix.dictionary.search.I18nResultEngine.Companion.InformableResults
import org.quavatix.queries.Listable
import org.quavatix.queries.Text
import org.quavatix.throwables.reportDevs
import rx.Observable
import rx.functions.Func1

// Reports a loading error and shows it as a text result
private class FallbackResults(private val context: Context) : Func1<Throwable, Pair<Observable<List<Listable>>, Observable<InformableResults>>> {
    override fun call(e: Throwable): Pair<Observable<List<Listable>>, Observable<InformableResults>> {

        try {
            // If the top backstack key is not a KeyJapaneseWord the cast throws, and the catch
            // only logs it, so the text result is still returned.
            val keyAny = Navigator.getBackstack(context).top<Any>()
            val l = keyAny as KeyJapaneseWord
            reportDevs(e, "word.onLoad" + l.docId)
        } catch (e2: Exception) {
            L.error("safer !", e2)
        }

        val finalResults = e.format()
        val errorValue = "Error with the data \n$finalResults"
        val full = Text(0L, 0f, errorValue)
        return Pair(Observable.just(listOf<Listable>(full)),
                Observable.just(InformableResults()))
    }
}
