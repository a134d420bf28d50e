/*
 * Binds the paste action row. Its label is always the paste string, and its icon is either a
 * tinted generic paste icon or a drawing of the given strokes.
 */
package org.quavatix.drawing

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PasteViewHolder(view: View, viewType: Int, private val appDensity: Float) :
    RecyclerView.ViewHolder(view) {
  private val imageView = view.findViewById<ImageView>(R.id.imageView)!!
  private val textView = view.findViewById<TextView>(R.id.textView)!!
  private val color = textView.currentTextColor

  fun bind(strokes: List<Stroke>) {
    if (strokes.isEmpty()) {
      imageView.setImageResource(R.drawable.ic_content_paste_black_24dp)
      imageView.setColorFilter(color)
    } else {
      imageView.setImageDrawable(
          StrokeDrawable(strokes, strokes.size, color,
              color, appDensity))
      // A recycled holder may keep the tint from an earlier empty bind, so the filter is removed
      // to keep it off the stroke drawing.
      imageView.clearColorFilter()
    }
    textView.setText(R.string.actionPaste)
  }
}
