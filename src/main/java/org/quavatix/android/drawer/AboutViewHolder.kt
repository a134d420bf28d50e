/*
 * Binds one drawer row with a fixed icon, the item's text and the style's foreground color. The
 * layout must contain both child ids, and each bind sets a 16 dp start and end padding.
 */
package org.quavatix.android.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.init.appContext
import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.japanese.dictionary.R

internal class AboutViewHolder(private val style: ProvideCoreStyle, view: View) : RecyclerView.ViewHolder(view) {
    private val textView: TextView
    private val iconView: ImageView

    init {
        // The !! makes construction throw at once if the layout lacks either id, instead of
        // failing later in bind.
        textView = view.findViewById<TextView>(R.id.textView)!!
        iconView = view.findViewById<ImageView>(R.id.iconView)!!
    }

    fun bind(drawerable: Drawerable) {
        iconView.setImageResource(R.drawable.ic_fiber_new_tinted_24dp)
        textView.text = drawerable.charSequence
        textView.setTextColor(style.main.foregroundColor)
        // The converted size is truncated by toInt, so 24.75 px becomes 24; top and bottom padding
        // are reset to 0.
        textView.supportSetPaddingRelative(appContext.dipToPixels(16f).toInt(),
                0,
                appContext.dipToPixels(16f).toInt(),
                0)
    }
}
