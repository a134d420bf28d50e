/*
 * Shows one favorites item as an editable, indented text row and turns a long press into a drag
 * request. Only onLongPress acts. The other gesture callbacks return false or do nothing, so they
 * consume no events. `bind` colours the text through the styler and indents it by item depth. It
 * then attaches the item and the caller's TextWatcher as spans over the whole text, so later edits
 * reach the watcher together with the item they belong to.
 */
package org.quavatix.android.favorites

import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.favorites.ItemBase

class FavoriteViewHolder(private val editText: EditText,
                         private val startDrag: (FavoriteViewHolder) -> Unit,
                         stopDrag: (FavoriteViewHolder) -> Unit,
                         private val styler: StyleItemBase
): RecyclerView.ViewHolder(editText), GestureDetector.OnGestureListener {
    /**
     * Hands this holder to the owner's drag callback, so the owner decides which row moves.
     */
    override fun onLongPress(e: MotionEvent?) {
        startDrag(this)
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Callers can recover the shown item from the text with getSpans(ItemBase), because bind
     * leaves exactly one ItemBase span on it.
     */
    fun bind(item: ItemBase, textWatcher: TextWatcher) {
        editText.setTextColor(styler(item).foregroundColor)
        val x = editText.context.dipToPixels(item.depth * 32F).toInt()
        editText.supportSetPaddingRelative( x, 0, 0, 0)
        editText.visibility = View.VISIBLE

        editText.setTextIsSelectable(false)
        editText.setLongClickable(false)

        // The watcher is detached before the text is replaced, so that rebinding is not reported
        // as a user edit, and the item this holder showed before is unspanned.
        editText.text?.run {
            removeSpan(textWatcher)
            // Without this step a recycled holder would keep the previous item's span alongside
            // the new one.
            getSpans(0, length, ItemBase::class.java).forEach { removeSpan(it) }
            replace(0, length, item.alias)
            // Inclusive at both ends so the span grows over text typed at either edge and keeps
            // covering the whole alias.
            setSpan(item, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Attached last, after the text is replaced, so the watcher only sees edits made after
            // binding.
            setSpan(textWatcher, 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The start padding that remains is (depth + 1) × 32 dip; for example, depth 2 gives 96
        // dip converted to pixels.
        editText.supportSetPaddingRelative(editText.context!!.dipToPixels(item.depth * 32F + 32F).toInt(), 0, 0, 0)
    }
}
