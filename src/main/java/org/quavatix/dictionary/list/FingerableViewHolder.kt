/*
 * Shows a Fingerable item's text in a TextView with clickable links, a text-to-speech selection
 * action, and a text size of at least 24.
 */
package org.quavatix.dictionary.list

import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.TextToSpeechCallback
import org.quavatix.android.style.Style
import org.quavatix.queries.Fingerable

class FingerableViewHolder(private val style: Style, view: TextView) : RecyclerView.ViewHolder(view) {
    private val textView =  view.apply {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun bind(item: Fingerable) {
        textView.apply {
            // The text size never drops below 24, so a style.mainSize of 18 still gives 24.
            textSize = Math.max(24.0f, style.mainSize)
            text = item.charSequence
            customSelectionActionModeCallback = TextToSpeechCallback(this)
        }
    }
}
