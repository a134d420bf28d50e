/*
 * Sets up a single favorite's row from a FavoriteDrawerable, using the same color, indent and text
 * steps as the folder rows, so items line up with their folders.
 */
package org.quavatix.dictionary.drawer

import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.android.favorites.FavoriteDrawerable
import org.quavatix.android.init.appContext
import org.quavatix.android.style.Style
import org.quavatix.dictionary.favorites.colorizer

class FavoriteItemViewHolder(private val style: Style, private val textView: TextView) : RecyclerView.ViewHolder(textView) {
	fun bind(drawerable: FavoriteDrawerable) {
		// This line throws a ClassCastException when colorizer's result for the item is not a
		// ForegroundColorSpan.
		textView.setTextColor((colorizer(drawerable.item,style) as ForegroundColorSpan).foregroundColor)
		// Indent grows 32 dip per level on a 16 dip base: depth 0 gives 16 dip and depth 1 gives
		// 48 dip.
		textView.supportSetPaddingRelative((appContext.dipToPixels(16f+32f*drawerable.depth)).toInt(),0,0,0)
		textView.text=drawerable.charSequence
	}
}
