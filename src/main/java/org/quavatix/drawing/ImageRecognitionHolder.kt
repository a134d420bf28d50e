/*
 * Binds one classifier result to a list row that shows an icon and the confidence as a percentage,
 * and passes the result's title to the callback when the row is clicked.
 */
package org.quavatix.drawing

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat

import org.quavatix.tensorflow.Classifier

class ImageRecognitionHolder(view: View) : RecyclerView.ViewHolder(view) {
  companion object {
    private val percentFormatter = NumberFormat.getPercentInstance()!!
  }

  val resultView: ImageView = view.findViewById<ImageView>(R.id.imageView)!!
  val confidenceView: TextView = view.findViewById<TextView>(R.id.textView)!!

  fun bind(result: Classifier.Recognition, resultListener: (String) -> Unit) {
    val tint = confidenceView.currentTextColor
    // A title equal to the escaped marker gets the backspace icon and any other title gets the
    // space-bar icon; both are tinted with the label's text color.
    val imageResId =
        if (result.title == "\u2408") R.drawable.ic_backspace_tinted_24dp else R.drawable.ic_space_bar_tinted_24dp
    resultView.setImageResource(imageResId)
    resultView.setColorFilter(tint)
    confidenceView.text = percentFormatter.format(result.confidence)
    itemView.setOnClickListener { resultListener(result.title) }
  }
}
