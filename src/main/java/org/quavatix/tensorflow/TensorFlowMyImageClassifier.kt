/*
 * Classifies a bitmap with a TensorFlow Lite model read from the app's assets and returns the
 * best-scoring labels. Construction memory-maps the model and builds the Interpreter from it.
 * recognizeImage first turns the bitmap into a grayscale float buffer scaled by its brightest
 * pixel. It then runs the interpreter into a one-row output array with one score per label and
 * ranks those scores. Scores above THRESHOLD become Recognitions, with the label index as id, and
 * at most MAX_RESULTS are returned, highest first. close releases the interpreter, so no
 * recognition may follow it.
 */
package org.quavatix.tensorflow

import android.annotation.SuppressLint
import android.content.res.AssetManager
import android.graphics.Bitmap
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.PriorityQueue
import org.quavatix.tensorflow.Classifier.Recognition
import org.tensorflow.lite.Interpreter

class TensorFlowMyImageClassifier(
    assetManager: AssetManager,
    modelPath: String,
    private val labels: List<String>, private val inputSize: Int
) : Classifier {
    companion object {
        // Only return this many results.
        private const val MAX_RESULTS = 6
        // Results at or below this confidence are dropped.
        private const val THRESHOLD = 0.1f
    }

    private val interpreter: Interpreter
    private var quant = false
    private val options = Interpreter.Options()

    init {
        // The model is mapped and loaded during construction, so a missing or unreadable asset
        // makes the constructor throw.
        interpreter = Interpreter(
            loadModelFile(assetManager, modelPath),
            options
        )
    }

    /**
     * The model's output must have the shape [1, labels.size], one score per label in label order,
     * to match the arrays passed to run.
     */
    override fun recognizeImage(bitmap: Bitmap): List<Recognition> {
        val byteBuffer = convertBitmapToByteBuffer(bitmap)

        val recognitions: List<Recognition>
        if (quant) {
            val result = Array(1) {
                ByteArray(labels.size)
            }
            interpreter.run(byteBuffer, result)
            recognitions = getSortedResultByte(result)
        } else {
            val result = Array(1) {
                FloatArray(
                    labels.size
                )
            }
            interpreter.run(byteBuffer, result)

            recognitions = getSortedResultFloat(result)
        }
        return recognitions
    }

    private fun convertBitmapToByteBuffer(bitmap: Bitmap): ByteBuffer {
        val byteBuffer: ByteBuffer
        if (quant) {
            byteBuffer = ByteBuffer.allocateDirect(1 * inputSize * inputSize * 1)
        } else {
            // One float of 4 bytes per pixel in a single channel, so an inputSize of 28 needs 3136
            // bytes.
            byteBuffer = ByteBuffer.allocateDirect(4 * inputSize * inputSize * 1)
        }
        // The interpreter reads the buffer in the platform's native order, so the floats must be
        // written in that order.
        byteBuffer.order(ByteOrder.nativeOrder())

        // The bitmap's width times height must not exceed inputSize squared, since getPixels
        // writes every pixel into this array.
        val intValues = IntArray(inputSize * inputSize)

        bitmap.getPixels(
            intValues,
            0,
            bitmap.getWidth(),
            0,
            0,
            bitmap.getWidth(),
            bitmap.getHeight()
        )
        bitmap.getPixels(intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight())
        val nums = FloatArray(inputSize * inputSize)
        for (i in intValues.indices) {
            val pix = intValues[i]
            // Weighted luma of the red, green and blue bytes, divided by 255 into the range 0 to
            // 1; a pure red pixel gives 255 * 0.299 / 255 = 0.299.
            val norm = ((pix shr 16 and 0xFF) * 0.299f + (pix shr 8 and 0xFF) * 0.587f + (pix and 0xFF) * 0.114f) / 255f
            nums[i] = norm
        }
        // Stretches the image so its brightest pixel becomes 1, so a pixel at 0.25 with a maximum
        // of 0.5 becomes 0.5. An all-black image would divide by zero, so the maximum is forced to
        // 1 there.
        var max = nums.max() ?: 1f
        if (max == 0f) max = 1f
        var offset = 0
        while (offset < inputSize * inputSize) {
            nums[offset] /= max
            offset++
        }
        offset = 0
        while (offset < inputSize * inputSize) {
            byteBuffer.putFloat(nums[offset])
            offset++
        }
        return byteBuffer
    }

    @SuppressLint("DefaultLocale")
    private fun getSortedResultByte(labelProbArray: Array<ByteArray>): List<Recognition> {
        // The reversed comparison puts the highest confidence at the head of the queue;
        // MAX_RESULTS is only its initial capacity, not a bound.
        val comparator = Comparator<Recognition> { first, second -> java.lang.Float.compare(second.confidence, first.confidence)
        }
        val pq = PriorityQueue(
            MAX_RESULTS,comparator
        )

        for (i in labels.indices) {
            // the model output is an unsigned byte in 0..255
            val confidence = (labelProbArray[0][i].toInt() and 0xFF).toFloat() / 255.0f
            if (confidence > THRESHOLD) {
                pq.add(Recognition("$i",
                    if (labels.size > i) labels[i] else "unknown"
                    , confidence, null))
            }
        }

        val recognitions = ArrayList<Recognition>()
        // poll hands back entries highest first, and the minimum stops a poll on an empty queue
        // when fewer than MAX_RESULTS labels passed.
        val recognitionsSize = Math.min(pq.size, MAX_RESULTS)
        for (i in 0 until recognitionsSize) {
            recognitions.add(pq.poll()!!)
        }

        return recognitions
    }

    @SuppressLint("DefaultLocale")
    private fun getSortedResultFloat(labelProbArray: Array<FloatArray>): List<Recognition> {
        val comparator = Comparator<Recognition> { first, second -> java.lang.Float.compare(second.confidence, first.confidence)
        }
        val pq = PriorityQueue(
            MAX_RESULTS,comparator
        )


        for (i in labels.indices) {
            val confidence = labelProbArray[0][i]
            // A score must be strictly above 0.1; a score of exactly 0.1 is dropped.
            if (confidence > THRESHOLD) {
                pq.add(Recognition("" + i,
                    if (labels.size > i) labels[i] else "unknown"
                    , confidence, null))
            }
        }

        val recognitions = ArrayList<Recognition>()
        val recognitionsSize = Math.min(pq.size, MAX_RESULTS)
        for (i in 0 until recognitionsSize) {
            recognitions.add(pq.poll()!!)
        }

        return recognitions
    }
    override fun close() {
        interpreter.close()
    }

    /** Memory-map the model file in Assets.  */
    private fun loadModelFile(assets: AssetManager, modelFilename: String): MappedByteBuffer {
        val fileDescriptor = assets.openFd(modelFilename)
        val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
        val fileChannel = inputStream.channel
        val startOffset = fileDescriptor.startOffset
        val declaredLength = fileDescriptor.declaredLength
        // Only the asset's own region, from startOffset over declaredLength, is mapped read-only.
        // The mapping stays valid after the stream and descriptor are closed.
        return fileDescriptor.use {
            inputStream.use {
                fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            }
        }
    }
}
