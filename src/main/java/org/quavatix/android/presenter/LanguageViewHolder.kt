/*
 * Holds the single TextView of a language row, looked up once per holder; bind writes the given
 * language name into it.
 */
package org.quavatix.android.presenter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.japanese.dictionary.R

class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val textView: TextView = view.findViewById<TextView>(R.id.textView)!!

    fun bind(language: String) {
        textView.text = language
    }
}
