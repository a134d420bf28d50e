/*
 * Binds one recognition result to a row with a title and a percent confidence, and hands a string
 * to the click callback.
 */
package org.quavatix.drawing

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat

import org.quavatix.tensorflow.Classifier

class RecognitionHolder(view: View) : RecyclerView.ViewHolder(view) {
  companion object {
    private val percentFormatter = NumberFormat.getPercentInstance()!!
  }

  private val resultView: TextView = view.findViewById<TextView>(R.id.textView)!!
  private val confidenceView: TextView = view.findViewById<TextView>(R.id.textView2)!!

  fun bind(result: Classifier.Recognition,
      isRecognitionAuthorized: Boolean, resultListener: (String) -> Unit) {
    // Without authorization the title is replaced by a lock symbol both on screen and in the
    // callback, while the confidence is still shown.
    resultView.text = if (isRecognitionAuthorized) result.title else "🔒"
    confidenceView.text = percentFormatter.format(result.confidence)
    itemView.setOnClickListener {
      resultListener(if (isRecognitionAuthorized) result.title else "🔒")
    }
  }
}
