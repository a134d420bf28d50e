/*
 * Binds the walkthrough row of the drawer. Unlike the other icon rows, it tints its icon in code
 * with a theme color. The text, color and 16 dp horizontal padding follow the same pattern as the
 * rest.
 */
package org.quavatix.android.drawer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.color
import org.quavatix.android.dipToPixels
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.init.appContext
import org.quavatix.android.supportSetPaddingRelative
import org.quavatix.japanese.dictionary.R

internal class WalkthroughViewHolder(private val style: ProvideCoreStyle, view: View) : RecyclerView.ViewHolder(view) {
    private val textView: TextView
    private val iconView: ImageView

    init {
        // Both lookups use !!, so a layout without either id throws when the holder is
        // constructed.
        textView = view.findViewById<TextView>(R.id.textView)!!
        iconView = view.findViewById<ImageView>(R.id.iconView)!!
    }

    fun bind(drawerable: Drawerable) {
        iconView.setImageResource(R.drawable.ic_slideshow_black_24dp)
        // The filter uses whatever iconView.context.color returns for textColorTertiary, so the
        // icon follows the theme of the view's context.
        iconView.setColorFilter(iconView.context.color(android.R.attr.textColorTertiary))
        textView.text = drawerable.charSequence
        textView.setTextColor(style.main.foregroundColor)
        // toInt truncates the converted padding, so 24.75 px gives 24; the vertical padding is 0.
        textView.supportSetPaddingRelative(appContext.dipToPixels(16f).toInt(),
                0,
                appContext.dipToPixels(16f).toInt(),
                0)
    }
}
