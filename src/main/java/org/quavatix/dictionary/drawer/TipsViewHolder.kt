/*
 * Binds the drawer entry for tips, which uses a help icon. The label comes from the Drawerable,
 * the color from the style's main foreground color, and 16 dip of padding is set on both
 * horizontal sides.
 */
package org.quavatix.dictionary.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.android.drawer.Drawerable
import org.quavatix.android.init.appContext
import org.quavatix.android.style.Style
import org.quavatix.japanese.dictionary.R

class TipsViewHolder(private val style: Style, view: View) : RecyclerView.ViewHolder(view) {
	/**
	 * The !! checks happen once, when the holder is built, so bind can use both views without null
	 * checks.
	 */
	private val textView:TextView=view.findViewById<TextView>(R.id.textView)!!
	private val iconView:ImageView=view.findViewById<ImageView>(R.id.iconView)!!
	/**
	 * The same holder can be rebound many times, and each call fully resets the icon, text, color
	 * and padding.
	 */
	internal fun bind(drawerable: Drawerable) {
		iconView.setImageResource(R.drawable.ic_help_tinted_24dp)
		textView.text=drawerable.charSequence
		textView.setTextColor(style.main.foregroundColor)
		textView.supportSetPaddingRelative((appContext.dipToPixels(16f)).toInt(),0,(appContext.dipToPixels(16f)).toInt(),0)
	}
}
