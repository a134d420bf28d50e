/*
 * Holds the voice button; bind does nothing, so the inflated layout's look stays.
 */
package org.quavatix.android.search

import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

class ImageButtonViewHolder(button: ImageButton): RecyclerView.ViewHolder(button) {
    fun bind() {

    }
}
