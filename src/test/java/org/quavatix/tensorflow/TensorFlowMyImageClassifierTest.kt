package org.quavatix.tensorflow

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The manifest's application is not in the build yet.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TensorFlowMyImageClassifierTest {

    @Test
    fun keepsOnlyTheLabelsAboveTheThreshold() {
        val assets = RuntimeEnvironment.getApplication().assets
        val labels = org.quavatix.dictionary.labels.asList()
        val classifier = TensorFlowMyImageClassifier(assets, "etlModelCleanedAndEroded768FrozenOptimizedQuantizied.tflite", labels, 32)
        val blank = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
        val line = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).apply { for (x in 4 until 28) setPixel(x, 16, Color.WHITE) }

        // A blank square scores every label alike (all above the threshold, at most six kept); a stroke leaves one.
        val undecided = classifier.recognizeImage(blank)
        assertEquals(minOf(labels.size, 6), undecided.size)
        assertEquals(listOf("一"), classifier.recognizeImage(line).map { it.title })
        classifier.close()
    }
}
