/*
 * Feeds handwriting recognition results to a RecyclerView, sorted by confidence, and falls back to
 * fixed space and punctuation choices when given none. Titles " " and "␈" use the image row type
 * and all other titles use the text type. getItemViewType, onCreateViewHolder and onBindViewHolder
 * share that title test, so each cast in binding matches the holder that was created. The listener
 * and the authorization predicate reach the holders at bind time.
 */
package org.quavatix.drawing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.tensorflow.Classifier

class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val IMAGE = 0
        private var TEXT = 1
    }

    /**
     * Maps a title to the flag passed to text holders; by default it accepts every title.
     */
    private var isRecognitionAuthorized: (String) -> Boolean = { true }

    fun setRecognitionAuthorized(value: (String) -> Boolean) {
        isRecognitionAuthorized = value
        // Rebinds all rows so that rows already on screen pick up the new predicate.
        notifyDataSetChanged()
    }

    /**
     * This fallback is shown for an empty result list and keeps this order, because only non-empty
     * input is sorted.
     */
    private val noStrokeList = listOf(
        Classifier.Recognition(" ", " ", 0.99f, null),
        Classifier.Recognition("␈", "␈", 0.1f, null),
        Classifier.Recognition(".", ".", 0.01f, null),
        Classifier.Recognition(",", ",", 0.1f, null),
        Classifier.Recognition(":", ":", 0.1f, null),
        Classifier.Recognition(";", ";", 0.1f, null)
    )

    fun setResults(value: List<Classifier.Recognition>) {
        if (value.isEmpty()) {
            results = noStrokeList
            notifyDataSetChanged()
        } else {
            // uppercase Latin results also get a lowercase variant at half confidence
            val lowercaseResult = value
                .filter { Character.codePointAt(it.title, 0) in 65..90 }
                .map {
                    Classifier.Recognition(
                        "${it.id}lower", it.title.decapitalize(), (it.confidence / 2), null
                    )
                }
            // Example: input A at 0.8 and b at 0.5 gives A at 0.8, b at 0.5, then a at 0.4, whose
            // id is A's id followed by lower.
            results = (value + lowercaseResult).sortedByDescending { it.confidence }
            notifyDataSetChanged()
        }
    }

    /**
     * Starts as the fallback list, so the adapter shows it before any setResults call.
     */
    private var results: List<Classifier.Recognition> = noStrokeList

    private var resultListener: (String) -> Unit = {}

    /**
     * No refresh follows, so the new listener reaches holders only as rows are next bound.
     */
    fun setResultListener(listener: (String) -> Unit) {
        resultListener = listener
    }

    override fun getItemViewType(position: Int): Int {
        return when (results[position].title) {
            "␈", " " -> IMAGE
            else -> TEXT
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            IMAGE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_handwriting_recognition_image_result,
                        parent, false
                    )
                ImageRecognitionHolder(view)
            }
            TEXT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_handwriting_recognition_text_result,
                        parent, false
                    )
                RecognitionHolder(view)
            }
            else -> throw Exception("unsupported view type : $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val it = results[position]
        when (it.title) {
            "␈", " " -> (holder as ImageRecognitionHolder).bind(
                it,
                resultListener
            )
            else -> (holder as RecognitionHolder).bind(
                it,
                isRecognitionAuthorized(it.title),
                resultListener
            )
        }
    }

    override fun getItemCount(): Int = results.size
}
