package org.quavatix.tensorflow

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * Result lists hold only labels scored above a threshold, best first, so an empty list means
 * nothing scored high enough.
 */
interface Classifier {
    /** An immutable result returned by a Classifier describing what was recognized. */
    data class Recognition(
        /**
         * A unique identifier for what has been recognized. Specific to the class, not the instance of
         * the object.
         */
        val id: String,
        /** Display name for the recognition. */
        val title: String,
        /**
         * How confident the classifier is in this recognition.
         */
        val confidence: Float
        , /** Optional location within the source image for the location of the recognized object.  */
        private val location: RectF?
    )

    fun recognizeImage(bitmap: Bitmap): List<Recognition>
    /**
     * Frees the interpreter; the classifier cannot run after this.
     */
    fun close()
}
