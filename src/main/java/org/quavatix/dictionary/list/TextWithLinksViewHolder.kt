/*
 * Shows a Linkable item's text in a TextView whose links respond to taps through
 * LinkMovementMethod, which is set once at construction; the size comes from the style.
 */
package org.quavatix.dictionary.list

import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.style.Style
import org.quavatix.queries.Fingerable
import org.quavatix.queries.Linkable

class TextWithLinksViewHolder(private val style: Style, view: TextView) :
        RecyclerView.ViewHolder(view) {
    private val textView = view

    init {
        view.setMovementMethod(LinkMovementMethod.getInstance())
    }

    fun bind(item: Linkable) {
        textView.setTextSize(if(item is Fingerable) max(24f, style.mainSize) else style.mainSize)
        textView.setText(item.charSequence)
        // A new text-to-speech callback is created on each bind rather than once in init.
        textView.setCustomSelectionActionModeCallback(TextToSpeechCallback(textView))
    }
}
