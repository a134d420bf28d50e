/*
 * Resolves small integer label ids to localized strings. The id maps to an Android string
 * resource, and loc turns that resource into text for a Context; Views delegate to their own
 * Context.
 */
package org.quavatix.android.localization.resources

import android.content.Context
import android.view.View
import androidx.collection.SimpleArrayMap
import org.quavatix.android.loc
import org.quavatix.android.widget.UserInterfaceLanguageAdapter
import org.quavatix.japanese.dictionary.R
import java.util.Locale

/**
 * Keys 1 to 9 are the only valid ids, and the initial capacity of 9 fits them exactly.
 */
private val stringRes = SimpleArrayMap<Int, Int>(9).apply {
    put( 1, R.string.labelYomi )
    put( 2, R.string.labelNanori )
    put( 3, R.string.labelJukugo )
    put( 4, R.string.labelYojiJukugo )
    put( 5, R.string.labelCompositeVerb )
    put( 6, R.string.labelKotowaza )
    put( 7, R.string.labelChild )
    put( 8, R.string.labelParent )
    put( 9, R.string.labelElement )
}

fun View.s(id: Int) = context.s(id)

fun Context.s(id: Int) : String {
    // Any id outside the map, such as 0 or 10, throws instead of falling back.
    val defaultId = stringRes[id] ?: throw Exception("id $id doesn't have a default mapping")
    return loc(this, defaultId)
}

private val pairs = arrayOf(
    Pair(UserInterfaceLanguageAdapter.toLocaleString(Locale.FRENCH), hashMapOf<Int, String>(
        1 to "Lectures"
    ))
)

private val unusedMap = hashMapOf( *pairs )
