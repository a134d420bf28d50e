/*
 * Provides a visibility toggle for views and a favorites helper that adds an entry, refreshes, and
 * shows a snackbar offering to open the drawer.
 */
package org.quavatix.android.helper

import android.content.Context
import android.view.View

import org.quavatix.android.drawer.Drawer
import org.quavatix.android.favorites.Favorites
import org.quavatix.android.views.snackbar
import org.quavatix.favorites.Favorite
import org.quavatix.japanese.dictionary.R

fun View.updateVisibility(otherVisibility: Int, toggleVisibility: Boolean) {
    // For example, (VISIBLE, true) gives GONE and (INVISIBLE, false) gives INVISIBLE.
    visibility = if (toggleVisibility) {
        View.GONE
    } else {
        otherVisibility
    }
}

fun Context.addToFavorites(favorites: Favorites, favorite: Favorite?, drawer: Drawer?): Boolean {
    // A null favorite returns false without touching favorites or the drawer.
    return favorite?.let { favorite ->
        favorites.add(favorite)
        drawer?.run { this@addToFavorites.update() }
        warnFavorites(this, drawer)
        true
    } ?: false
}

private fun warnFavorites(context: Context, drawer: Drawer?) =
        context.snackbar(R.string.toastAddedToFavorites)?.let { snackbar ->
            snackbar.setAction(R.string.actionGoToFavorites) { drawer?.openDrawer() }
            snackbar.show()
        }
