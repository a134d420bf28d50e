/*
 * Pairs a classifier with the coroutine scope it runs in, and closing the pair closes the
 * classifier.
 */
package org.quavatix.drawing

import java.io.Closeable

import kotlinx.coroutines.CoroutineScope

import org.quavatix.tensorflow.Classifier

interface ProvideClassifierAndContext : Closeable {
  companion object {
    val CLASSIFIER_SERVICE = "classifierService"
  }

  fun classifierContext(): CoroutineScope
  fun classifier(): Classifier

  override fun close() {
    classifier().close()
  }
}
