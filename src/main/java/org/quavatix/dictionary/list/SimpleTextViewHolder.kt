/*
 * Shows a Textable item in a single TextView for a RecyclerView row, sizing the text from the
 * style; the text-to-speech selection callback is attached once, at construction.
 */
package org.quavatix.dictionary.list

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.style.Style
import org.quavatix.queries.Fingerable
import org.quavatix.queries.Textable

class SimpleTextViewHolder(private val style:Style, view: TextView) :RecyclerView.ViewHolder(view) {
    init {
        view.setCustomSelectionActionModeCallback(TextToSpeechCallback(view))
    }
    private val textView = view

    fun bind(item: Textable) {
        // Fingerable items get at least 24, even when the style's main size is smaller.
        textView.setTextSize(if(item is Fingerable) max(24f, style.mainSize) else style.mainSize)
        textView.setText(item.charSequence)
    }
}
