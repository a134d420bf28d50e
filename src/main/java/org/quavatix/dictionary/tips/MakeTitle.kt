/*
 * Builds a tip title from group, sub-group and item strings. When the group and sub-group ids are
 * equal, the title is the group string alone. Otherwise the sub-group string, followed by " :
 * item" when the item id differs, goes on a second line at 0.8 relative size, and the whole title
 * is centered.
 */
package org.quavatix.dictionary.tips

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.RelativeSizeSpan
import androidx.annotation.StringRes
import org.quavatix.android.loc

fun Context.makeTitle(@StringRes groupId: Int, @StringRes subGroupId: Int, @StringRes itemId: Int): CharSequence {
    // In this case the item id is ignored and no spans are applied.
    if (groupId == subGroupId) {
        return loc(groupId)
    }
    val title = SpannableStringBuilder(loc(groupId)).append("\n")
    val startTitle = title.length
    title.append(loc(subGroupId))
    if (subGroupId != itemId) {
        title.append(" : ").append(loc(itemId))
    }
    // Skips the size span when the added text is empty, because a zero-length span would cover
    // nothing.
    if (startTitle != title.length) {
        title.setSpan(RelativeSizeSpan(0.8f), startTitle, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    title.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, title.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return title
}
