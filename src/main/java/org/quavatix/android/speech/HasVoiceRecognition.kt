/*
 * Routes a voice-recognition activity result to a callback. It consumes only the VOICE request
 * code with RESULT_OK and passes on the first recognized string, or "" if there is none.
 */
package org.quavatix.android.speech

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.speech.RecognizerIntent

interface HasVoiceRecognition {
    var voiceRecognitionCallback : ((String) -> Unit)?
    fun voiceRecognitionResult(requestCode: Int, resultCode: Int, data: Intent?) : Boolean {
        if (requestCode != VOICE || resultCode != RESULT_OK) return false
        voiceRecognitionCallback?.invoke(
            data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).orEmpty().firstOrNull().orEmpty()
        )
        return true
    }
    companion object {
        /**
         * Code outside the companion can read this request code but cannot change it.
         */
        var VOICE = 444
            private set
    }
}
