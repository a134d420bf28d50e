/*
 * Dictionary search context UI built on BaseCtxUI: it listens to no extra search events, handles
 * bookmark events itself by saving the current query as a favorite, and lets every other event
 * pass on. The mode decides whether the field and suggestion lists are shown. While suggestions
 * are shown, setDispatcher registers this object to receive touch events, and it unregisters
 * itself once they are hidden.
 */
package org.quavatix.dictionary.search

import android.view.MotionEvent
import android.view.View
import org.quavatix.android.drawer.Drawer
import org.quavatix.android.helper.addToFavorites
import org.quavatix.android.helper.updateVisibility
import org.quavatix.android.interfaces.MotionEventDispatcher
import org.quavatix.android.search.BaseCtxUI
import org.quavatix.android.search.CtxEngine
import org.quavatix.android.search.FieldsAdapter
import org.quavatix.android.search.SearchEvent
import org.quavatix.android.search.SuggestionsAdapter
import org.quavatix.dictionary.favorites.SearchShortcut
import org.quavatix.favorites.Favorite
import org.quavatix.suggest.Ctx
import rx.Observable

class DictionaryCtxUI(
    initialCtx: Ctx,
    searchEvents: Observable<SearchEvent>,
    ctxEngine: CtxEngine,
    mergedFields: Map<String, String>,
    view: View,
    drawer: Drawer?,
    fieldsAdapter: FieldsAdapter,
    suggestionsAdapter: SuggestionsAdapter,
    private val setDispatcher: (MotionEventDispatcher?) -> Unit,
    spanitize: (CharSequence) -> CharSequence
) : BaseCtxUI(
    initialCtx,
    searchEvents,
    ctxEngine,
    mergedFields,
    view,
    drawer,
    fieldsAdapter,
    suggestionsAdapter,
    setDispatcher,
    spanitize
) {

    /**
     * Returns an empty list, so this subclass adds no event streams of its own.
     */
    override fun listenableEvents(): List<Observable<SearchEvent>> {
        return emptyList()
    }

    /**
     * Returns true to let an event through and false when it is consumed here. Only Bookmark
     * events are consumed, even when the query is blank and nothing is saved.
     */
    override fun passThrough(ctx: Ctx, searchEvent: Any?): Boolean {
        when {
            searchEvent is SearchEvent.Bookmark -> {
                val title = ctx.parsable.string
                // Blank or whitespace-only queries are never added to favorites.
                if (title.trim().isNotEmpty()) {
                    val searchShortcut = SearchShortcut(ctx.parsable)
                    view.context.addToFavorites(
                        searchEvent.favorites,
                        Favorite(searchEvent.type, ctx.parsable.string, searchShortcut), drawer
                    )
                }
            }
            else -> {
                return true
            }
        }
        return false
    }

    override fun setVisibilities(mode: Int) {
        // FIELDS mode shows only the fields list, SUGGESTIONS shows both lists, and any other mode
        // hides both.
        val fieldsVisibility = when(mode) {
            BaseCtxUI.SUGGESTIONS -> View.VISIBLE
            BaseCtxUI.FIELDS -> View.VISIBLE
            else -> View.GONE
        }
        val suggestionVisibility = when(mode) {
            BaseCtxUI.SUGGESTIONS -> View.VISIBLE
            else -> View.GONE
        }
        // The second argument tells updateVisibility whether the adapter currently has no rows.
        fieldsRecyclerView.updateVisibility(
            fieldsVisibility,
            fieldsAdapter.itemCount == 0
        )
        suggestionsRecyclerView.updateVisibility(
            suggestionVisibility,
            suggestionsAdapter.itemCount == 0
        )
        // Passes this object while suggestions are visible and null otherwise, so touch events
        // come here only in SUGGESTIONS mode.
        setDispatcher(
            when(suggestionVisibility) {
                View.VISIBLE -> this
                else -> null
            }
        )
    }

    /**
     * Hands the event to the inherited suggestionsIsVisible overload first, then checks visibility
     * again with the no-argument form.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent) {
        suggestionsIsVisible(motionEvent)
        // stop receiving touch events once the suggestions are hidden
        if (!suggestionsIsVisible()) {
            setDispatcher(null)
        }
    }
}
