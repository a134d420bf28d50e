/*
 * Binds a sub-item row whose whole view is a bare TextView with no icon. The text and color come
 * from the item and the style.
 */
package org.quavatix.android.drawer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.info.ProvideCoreStyle
import org.quavatix.android.init.appContext
import org.quavatix.android.dipToPixels
import org.quavatix.android.supportSetPaddingRelative

internal class ReferenceItemViewHolder(private val style: ProvideCoreStyle, private val textView: TextView)
    : RecyclerView.ViewHolder(textView) {

    fun bind(drawerable: Drawerable) {
        textView.text = drawerable.charSequence
        textView.setTextColor(style.main.foregroundColor)
        // The 32 dp start against 16 dp at the end indents these rows past the 16 dp start that
        // the icon rows use.
        textView.supportSetPaddingRelative(appContext.dipToPixels(32f).toInt(),
                0,
                appContext.dipToPixels(16f).toInt(),
                0)
    }

}
