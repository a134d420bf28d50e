/*
 * Pairs each aspect and query selection with a fixed document id, which serves as a distinctness
 * key.
 */
package org.quavatix.dictionary.flow

import rx.functions.Func1

internal class DocIdPairer(
        private val docId: Int?) : Func1<Pair<Int, Int>, Pair<Int?, Pair<Int, Int>>> {
    override fun call(pair: Pair<Int, Int>): Pair<Int?, Pair<Int, Int>> {
        return Pair(docId, pair)
    }
}
