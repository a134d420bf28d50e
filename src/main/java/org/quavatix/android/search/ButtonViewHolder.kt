/*
 * Holds a plain Button; bind clears its background and sets its text to the given label.
 */
package org.quavatix.android.search

import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.setBackgroundSupport

class ButtonViewHolder(private val button: Button) : RecyclerView.ViewHolder(button) {
    fun bind(charSequence: CharSequence) {
        button.setBackgroundSupport(null)
        button.text = charSequence
    }
}
