/*
 * Binds a MarkedLucene into a TextView, wrapped in a ReadingMarkersSpan built from the style, the
 * item and a HasReadingPosition. A confirmed single tap opens the item's screen. bind stores the
 * item in the view's tag, and the tap handler reads it back from there.
 */
package org.quavatix.dictionary.list

import android.text.SpannableStringBuilder
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.span
import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.interfaces.HasReadingPosition
import org.quavatix.android.spanned.ReadingMarkersSpan
import org.quavatix.android.style.Style
import org.quavatix.dictionary.goToScreenFor
import org.quavatix.queries.DocIdable
import org.quavatix.queries.MarkedLucene

class GrammarViewHolder(private val style: Style, view: TextView) : RecyclerView.ViewHolder(view), GestureDetector.OnDoubleTapListener {
    private val textView = view.apply {
        customSelectionActionModeCallback = TextToSpeechCallback(this)
    }

    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        // The tag holds whatever bind last stored; if that is not a DocIdable, the tap does
        // nothing but is still consumed.
        val docIdable = textView.tag as? DocIdable
        docIdable?.let {
            textView.context.goToScreenFor(it.docId(), it.docType())
        }
        return true
    }

    /**
     * Double taps are reported as handled without doing anything.
     */
    override fun onDoubleTap(event: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
        return true
    }

    fun bind(item: MarkedLucene, hasReadingPosition: HasReadingPosition) {
        textView.tag = item
        textView.setTextSize(style.mainSize)
        val sb = SpannableStringBuilder()
        sb.span(item.charSequence, ReadingMarkersSpan(style, item, hasReadingPosition))
        textView.text = sb
    }
}
