/*
 * Binds a list item to a selectable TextView and sends taps to the Japanese analysis screen. The
 * bind call first detaches any selection listener. It then picks the text by the item's kind.
 * Last, it attaches the reading-position listener again, but only for markable items, so a
 * recycled view does not report selections against the wrong row. The tap handlers read the view's
 * current text, so they act on whatever the last bind put there.
 */
package org.quavatix.dictionary.list

import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zhuinden.simplestack.navigator.Navigator

import kotlin.math.max

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.init.P
import org.quavatix.android.interfaces.HasReadingPosition
import org.quavatix.android.span
import org.quavatix.android.spanned.ReadingMarkersSpan
import org.quavatix.android.style.Style
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.android.widget.SelectableTextView
import org.quavatix.dictionary.navigation.KeyJapaneseAnalysis
import org.quavatix.queries.Fingerable
import org.quavatix.queries.Listable
import org.quavatix.queries.Markable
import org.quavatix.queries.MarkedLucene
import org.quavatix.queries.Switchable
import org.quavatix.queries.Textable

class TextViewHolder(private val style: Style, view: TextView) : RecyclerView.ViewHolder(view), GestureDetector.OnDoubleTapListener {
    private val textView = view
    init {
        view.setCustomSelectionActionModeCallback(TextToSpeechCallback(view))
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return false
    }

    /**
     * Always opens the analysis screen for the shown text, whatever the preference checked on
     * single taps says.
     */
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        val backstack = Navigator.getBackstack(itemView.context)
        backstack.goTo(KeyJapaneseAnalysis(textView.text.toString()))
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        // A single tap navigates only while the JAPANESE_ANALYSIS preference is off; otherwise it
        // returns false and leaves the event unhandled.
        return if (!P.boolean_(P.JAPANESE_ANALYSIS)) {
            val backstack = Navigator.getBackstack(itemView.context)
            backstack.goTo(KeyJapaneseAnalysis(textView.text.toString()))
            true
        } else
            false
    }

    fun bind(item: Listable, hasReadingPosition:HasReadingPosition) {
        (item as? MarkedLucene)?.docId()
        (if(textView is SelectableEditText) textView.setSelectionChangedListener(null)
        else if(textView is SelectableTextView) textView.setSelectionChangedListener(null)
        else Unit)
        // The item's id goes in the view tag, replacing the tag left by any earlier item bound to
        // this recycled view.
        textView.setTag(item.longId)
        textView.setTextSize(if(item is Fingerable) max(24f, style.mainSize) else style.mainSize)
        val isMarkable = item is Markable
        // Branch order matters: an item that is Markable as well as Switchable or Textable is
        // shown as markable, and an item matching none of the three throws.
        when {
            isMarkable -> textView.setText(SpannableStringBuilder().also {stringBuilder ->
                stringBuilder.span((item as Markable).charSequence, ReadingMarkersSpan(style, item as Markable, hasReadingPosition))
            })
            item is Switchable ->
                // Switchable Widgets have clickableState for text meaning
                textView.setText((item as Switchable).clickableState.let {
                    // A clickableState of 0 or 1 shows charSequence; 2 or more shows
                    // clickedCharSequence.
                    if (it <= 1) (item as Switchable).charSequence else (item as Switchable).clickedCharSequence
                })
            item is Textable -> textView.setText(item.charSequence)
            else -> throw Exception("unsupported item $item")
        }
        // The listener is still null while the text above is set, so that text change reaches no
        // listener; it is attached only afterwards.
        if(textView is SelectableEditText) textView.setSelectionChangedListener(if (!isMarkable) null else hasReadingPosition)
        else if(textView is SelectableTextView) textView.setSelectionChangedListener(if (!isMarkable) null else hasReadingPosition)
    }
}
