/*
 * Starts the platform speech recognizer for free-form speech. Results return to the activity under
 * request code HasVoiceRecognition.VOICE, and if launching throws, a long toast is shown.
 */
package org.quavatix.android

import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.quavatix.android.speech.HasVoiceRecognition

fun AppCompatActivity.launchVoiceRecognition() {
  val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
  intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)

  try {
    startActivityForResult(intent, HasVoiceRecognition.VOICE)
  }
  catch (e: Exception) {
    Toast.makeText(baseContext, "Error initializing speech to text engine.", Toast.LENGTH_LONG).show()
  }
}
