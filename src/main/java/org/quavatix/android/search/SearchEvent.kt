/*
 * Event types for the search screen; a Suggestion carries the picked text along with the term
 * bounds that were current when the suggestion list was last updated.
 */
package org.quavatix.android.search

import org.quavatix.android.favorites.Favorites
import org.quavatix.i18n.japanese.analysis.Compoundable

sealed class SearchEvent {

    object Init: SearchEvent()

    class Category(val category: String, val isChecked: Boolean): SearchEvent()

    class Suggestion(val charSequence: CharSequence, val termStart: Int, val termLimit: Int): SearchEvent()

    class OnMore(val compoundable: Compoundable): SearchEvent()

    class Bookmark(val type: Int, val favorites: Favorites): SearchEvent()

    object Clear: SearchEvent()
}
