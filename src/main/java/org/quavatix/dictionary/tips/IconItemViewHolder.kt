/*
 * Binds an IconItem to a list row. It resolves the item's drawable id through drawableFor on the
 * row's context and shows the item's text in the value view. It then sets the row's click listener
 * from the item's action, or clears it when there is none.
 */
package org.quavatix.dictionary.tips

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.easing.R
import org.quavatix.android.drawableFor
import org.quavatix.android.style.Style

class IconItemViewHolder(style: Style, view: View) : RecyclerView.ViewHolder(view) {

    private val iconView: ImageView = view.findViewById<ImageView>(R.id.icon)!!
    private val valueTextView: TextView = view.findViewById<TextView>(org.quavatix.japanese.dictionary.R.id.value)!!

    fun bind(item: IconItem) {
        iconView.setImageDrawable(
            itemView.context.drawableFor(item.iconId)
        )
        valueTextView.text = item.result
        // A null action clears any listener left on a recycled row.
        itemView.setOnClickListener(item.action?.let { View.OnClickListener(it) })
    }
}
