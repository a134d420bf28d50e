/*
 * Collects a titled group of tip rows. The constructor derives the title from up to three string
 * resources through makeTitle. Each add method appends one QueryItem, TextItem or IconItem to
 * messages and returns the same Info, so a group is built by chaining calls. Resource-id overloads
 * look up their text with loc on the stored context when they are called, while CharSequence
 * overloads store the text as given.
 */
package org.quavatix.dictionary.tips

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.quavatix.android.loc

/**
 * If only groupResId is given, both other ids default to it and makeTitle returns the group string
 * alone. If subGroupResId is also given, itemResId copies it, and the title gets a second line
 * without the " : item" part.
 */
class Info(
    private val context: Context,
    @StringRes val groupResId: Int,
    @StringRes subGroupResId: Int = groupResId,
    @StringRes itemResId: Int = subGroupResId,
    kind: Int = RING_NECESSARY,
    order: Int = 0,
    freeFlag: Int = FREE,
    allFlag: Int = ALL,
    onceFlag: Int = ONCE,
    // The names the tips databank passes: its ring, expertise level and tip id.
    span: Int = 0,
    importance: Int = kind,
    inDev: Int = allFlag,
    id: Int = order,
    var title: CharSequence =  context.makeTitle(groupResId, subGroupResId, itemResId),
    val messages: ArrayList<Item> = arrayListOf()) {

    /**
     * QueryItem keeps isPremium, which QueryItemViewHolder shows as a cart icon beside the query.
     */
    fun addQuery(query: CharSequence, result: CharSequence, isPremium: Boolean = false): Info {
        messages.add(QueryItem(query, result, isPremium))
        return this
    }
    
    fun add(@StringRes id: Int, isPremium: Boolean = false, action: (View.() -> Unit)? = null) : Info {
        messages.add(TextItem(context.loc(id), "", isPremium, action))
        return this
    }
    
    fun add(@StringRes first: Int, @StringRes second: Int, isPremium: Boolean = false, action: (View.() -> Unit)? = null) : Info {
        messages.add(TextItem(context.loc(first), context.loc(second), isPremium, action))
        return this
    }

    /**
     * Stores both texts as given, with no resource lookup.
     */
    fun add(text: CharSequence, secondText: CharSequence, isPremium: Boolean = false, action: (View.() -> Unit)? = null) : Info {
        messages.add(TextItem(text, secondText, isPremium, action))
        return this
    }

    fun addIcon(@DrawableRes iconId: Int, @StringRes textId: Int, isPremium: Boolean = false, action: (View.() -> Unit)? = null) : Info {
        messages.add(IconItem(iconId, context.loc(textId), isPremium, action))
        return this
    }

    fun addIcon(@DrawableRes iconId: Int, result: CharSequence, isPremium: Boolean = false, action: (View.() -> Unit)? = null) : Info {
        messages.add(IconItem(iconId, result, isPremium, action))
        return this
    }

}
