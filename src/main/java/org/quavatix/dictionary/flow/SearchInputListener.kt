/*
 * Applies keys from the Japanese input view to the search edit text at its cursor. The backspace
 * sequence deletes one char, or a whole surrogate pair. One other fixed sequence calls unlock on
 * the input view's context and leaves the text alone. Anything else is inserted. onDone hides the
 * input view and the search view's controls and stops the search view showing the input.
 */
package org.quavatix.dictionary.flow

import android.view.View
import org.quavatix.android.spanned.cursor
import org.quavatix.android.unlock
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.dictionary.widget.JapaneseInputView

class SearchInputListener(private val inputView: JapaneseInputView, private val searchView: JapaneseSearchView, private val inputText: SelectableEditText) : JapaneseInputView.Companion.Listener {

    override fun onDone() {
        inputView.visibility=View.GONE
        searchView.shouldShowInput=false
        searchView.hideControls()
    }

    override fun onInput(result: CharSequence) {
        // With no editable text there is nothing to change, so the key is dropped.
        val currentText = inputText.text ?: return
        // Every edit below is made relative to the position cursor() returns.
        val currentLength = currentText.cursor()
        // backspace key: a surrogate pair before the cursor is removed as a whole
        if(result == "\u2408")
        {
            if (currentLength > 1 && Character.isLowSurrogate(currentText[currentLength - 1])) {
                currentText.replace(currentLength - 2, currentLength, "")
            } else if (currentLength > 0) {
                // Single char case, e.g. cursor 3 in "abc" removes "c" and leaves "ab". At cursor
                // 0 nothing happens.
                currentText.replace(currentLength - 1, currentLength, "")
            }
        }
        else if(result == "\uD83D\uDD12")
        {
            val ctx = inputView.context
            ctx.unlock()
            // Returns early, so the sequence itself is never inserted.
            return
        }

        else {
            // A zero-length replace inserts at the cursor, e.g. cursor 1 in "ac" with "b" gives
            // "abc".
            currentText.replace(currentLength, currentLength, result)
        }
    }

}
