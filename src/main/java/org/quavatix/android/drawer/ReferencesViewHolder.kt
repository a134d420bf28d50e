/*
 * Binds the references row of the drawer with a fixed info icon and the item's text in the style's
 * foreground color. Views are found once at construction, and each bind resets the horizontal
 * padding to 16 dp.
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

internal class ReferencesViewHolder(private val style: ProvideCoreStyle, view: View) : RecyclerView.ViewHolder(view) {
    private val textView: TextView
    private val iconView: ImageView

    init {
        // With !!, a layout lacking either id throws here instead of at bind time.
        textView = view.findViewById<TextView>(R.id.textView)!!
        iconView = view.findViewById<ImageView>(R.id.iconView)!!
    }

    fun bind(drawerable: Drawerable) {
        iconView.setImageResource(R.drawable.ic_info_tinted_24dp)
        textView.text = drawerable.charSequence
        textView.setTextColor(style.main.foregroundColor)
        // The padding is truncated by toInt, so 24.75 px gives 24; the vertical padding is forced
        // to 0.
        textView.supportSetPaddingRelative(appContext.dipToPixels(16f).toInt(),
                0,
                appContext.dipToPixels(16f).toInt(),
                0)
    }
}
