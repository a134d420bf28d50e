/*
 * Holds a category ToggleButton; bind clears its background, sets its checked state and gives it a
 * label.
 */
package org.quavatix.android.search

import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.setBackgroundSupport

class CategoryViewHolder(private val button: ToggleButton) : RecyclerView.ViewHolder(button) {

    fun bind(charSequence: CharSequence, checked: Boolean) {
        button.setBackgroundSupport(null)
        button.isChecked = checked
        button.text = charSequence
        // textOn and textOff get the same label, so toggling changes only the checked look, never
        // the text.
        button.textOn = charSequence
        button.textOff = charSequence
    }
}
