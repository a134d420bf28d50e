/*
 * Shows one tip row with a single line of text, and runs the item's action when the whole row is
 * tapped.
 */
package org.quavatix.dictionary.tips

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.style.Style
import org.quavatix.japanese.dictionary.R

class SingleTextItemViewHolder(style: Style, view: View) : RecyclerView.ViewHolder(view) {
    private val keyTextView: TextView = itemView.findViewById(R.id.key)

    fun bind(item: TextItem) {
        keyTextView.text = item.text
        // Passing a null action clears any listener left from an earlier item when this holder is
        // recycled.
        itemView.setOnClickListener(item.action)
    }
}
