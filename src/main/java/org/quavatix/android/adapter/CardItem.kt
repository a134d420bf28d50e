/*
 * Describes one row inside a card and offers two Context builders that resolve string resources
 * through loc.
 */
package org.quavatix.android.adapter

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.quavatix.android.loc

class CardItem(
    @DrawableRes val iconId: Int?,
    val title: CharSequence,
    val subTitle: CharSequence = "",
    val isTitle: Boolean = false,
    val action: (Context) -> Unit = { }
) {
    companion object {
        /**
         * Title rows take an optional icon and keep an empty subtitle and a no-op action.
         */
        fun Context.title(@DrawableRes iconId: Int?, @StringRes titleId: Int) =
            CardItem(iconId, loc(titleId), isTitle = true)

        /**
         * Regular rows require an icon, a subtitle resource and a click action.
         */
        fun Context.item(
            @DrawableRes iconId: Int,
            @StringRes titleId: Int,
            @StringRes subTitleId: Int,
            action: (Context) -> Unit
        ) = CardItem(iconId, loc(titleId), loc(subTitleId), false, action)
    }
}
