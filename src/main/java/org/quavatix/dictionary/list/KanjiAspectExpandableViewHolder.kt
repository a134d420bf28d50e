/*
 * Shows an ExpandableLucene in a TextView that is single-line when collapsed and multi-line when
 * expanded. A confirmed single tap flips the item's expanded flag and rebinds in place. A double
 * tap opens the item's screen if the item is a DocIdable. Both handlers read the item back from
 * the tag that bind sets.
 */
package org.quavatix.dictionary.list

import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.style.Style
import org.quavatix.dictionary.goToScreenFor
import org.quavatix.queries.DocIdable
import org.quavatix.queries.ExpandableLucene

class KanjiAspectExpandableViewHolder(private val style: Style, view: TextView) : RecyclerView.ViewHolder(view), GestureDetector.OnDoubleTapListener
{
    private val textView: TextView = view

    fun bind(item: ExpandableLucene) {
        textView.tag = item
        textView.textSize = style.mainSize
        textView.setSingleLine(item.expanded.not())
        textView.text = item.charSequence
        textView.customSelectionActionModeCallback = TextToSpeechCallback(textView)
    }

    override fun onDoubleTap(event: MotionEvent?): Boolean {
        val docIdable = textView.tag as? DocIdable
        docIdable?.let {
            textView.context.goToScreenFor(it.docId(), it.docType())
        }
        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
        // The cast has no safe check, so it relies on bind having run first; otherwise the tag is
        // null or another type and the cast throws.
        val lucene = textView.tag as ExpandableLucene
        lucene.expanded = !lucene.expanded
        bind(lucene)
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent?): Boolean {
        return false
    }
}
