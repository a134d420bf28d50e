/*
 * Binds one suggestion string to a bare TextView that serves as the item's whole view.
 */
package org.quavatix.android.search

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SuggestionViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
	fun bind(suggestion: String) {
		textView.text = suggestion
	}
}
