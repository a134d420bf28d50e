/*
 * Binds a TextItem to a two-text list row, showing its first text in the key view and its second
 * text in the value view. It sets or clears the row's click listener according to the item's
 * action.
 */
package org.quavatix.dictionary.tips

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.style.Style
import org.quavatix.japanese.dictionary.R

class DoubleTextItemViewHolder(style: Style, view: View) : RecyclerView.ViewHolder(view) {

    private val keyTextView: TextView = view.findViewById<TextView>(R.id.key)!!
    private val valueTextView: TextView = view.findViewById<TextView>(R.id.value)!!

    fun bind(item: TextItem) {
        keyTextView.text = item.text
        valueTextView.text = item.secondText
        // A null action gives a null listener, which removes any handler left on a recycled row by
        // an earlier item.
        itemView.setOnClickListener(item.action?.let { View.OnClickListener(it) })
    }
}
