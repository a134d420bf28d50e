/*
 * RxJava filter that passes every search event except SearchEvent.OnMore.
 */
package org.quavatix.dictionary.flow

import org.quavatix.android.search.SearchEvent
import rx.functions.Func1

internal val NotOnMoreFilter = Func1<SearchEvent, Boolean> { it !is SearchEvent.OnMore }
