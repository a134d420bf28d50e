package org.quavatix.android.search

import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.setBackgroundSupport

/**
 * Binds a plain text label with the background cleared.
 */
class ButtonViewHolder protected constructor() : RecyclerView.ViewHolder(null) {
    private lateinit var button: Button
    fun bind(charSequence: CharSequence) {
        button.setBackgroundSupport(null)
        button.text = charSequence
    }
}
