/*
 * Binds the drawer row that turns Japanese analysis on and off. Besides the icon, label, color and
 * padding that the other rows also set, it has a switch that mirrors the JAPANESE_ANALYSIS setting
 * in P and writes back to it.
 */
package org.quavatix.dictionary.drawer

import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.android.drawer.Drawerable
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.style.Style
import org.quavatix.japanese.dictionary.R

class JapaneseAnalysisViewHolder(private val style: Style, view: View) : RecyclerView.ViewHolder(view) {
	private val textView:TextView=view.findViewById(R.id.textView)
	private val iconView:ImageView=view.findViewById(R.id.iconView)
	private val switchView:Switch=view.findViewById(R.id.switchView)
	internal fun bind(drawerable: Drawerable) {
		iconView.setImageResource(R.drawable.kanji_wa)
		textView.text=drawerable.charSequence
		textView.setTextColor(style.main.foregroundColor)
		textView.supportSetPaddingRelative((appContext.dipToPixels(16f)).toInt(),0,(appContext.dipToPixels(16f)).toInt(),0)
		// Reads the saved flag on every bind, so a recycled row shows the current setting rather
		// than whatever the switch last held.
		switchView.isChecked=P.boolean_(P.JAPANESE_ANALYSIS)
		// Each bind swaps in a new listener, so only one is attached. Every toggle stores the new
		// state in P at once.
		switchView.setOnCheckedChangeListener { _, isChecked -> P.set(P.JAPANESE_ANALYSIS, isChecked) }
	}
}
