/*
 * RecyclerView holder for a row with an icon and a label, both set from resources by bind.
 */
package org.quavatix.drawing

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view){
    /**
     * Both lookups throw at construction if the row layout lacks either view.
     */
    private val imageView = view.findViewById<ImageView>(R.id.imageView)!!
    private val textView = view.findViewById<TextView>(R.id.textView)!!

    fun bind(@DrawableRes imgRes: Int, @StringRes textRes: Int) {
        imageView.setImageResource(imgRes)
        // Tints the icon with the label's current text color so icon and text share one color.
        imageView.setColorFilter(textView.currentTextColor)
        textView.setText(textRes)
    }
}
