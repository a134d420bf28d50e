/*
 * Binds a row that shows a stroke sequence with one stroke highlighted, plus that stroke's
 * one-based number in the accent color.
 */
package org.quavatix.drawing

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat

class StrokeViewHolder(
    view: View,
    private val defaultColor: Int,
    private val accentColor: Int,
    private val appDensity: Float
) : RecyclerView.ViewHolder(view) {

    /**
     * The layout must contain textView and imageView, or construction throws.
     */
    private val textView = view.findViewById<TextView>(R.id.textView)!!
    private val imageView = view.findViewById<ImageView>(R.id.imageView)!!

    private val formatter = NumberFormat.getIntegerInstance()!!

    fun bind(strokes: List<Stroke>, highLighted: Int) {
        textView.setTextColor(accentColor)
        // Uses the default locale's integer format, so index 0 shows as 1.
        textView.text = formatter.format(highLighted + 1)
        // A new drawable is created on each bind.
        imageView.setImageDrawable(
            StrokeDrawable(
                strokes = strokes,
                highlighted = highLighted,
                defaultColor = defaultColor,
                accentColor = accentColor,
                appDensity = appDensity
            )
        )
    }
}
