/*
 * Function object that starts voice recognition from the activity captured at construction,
 * whatever Context it is invoked with.
 */
package org.quavatix.dictionary.flow

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import org.quavatix.android.launchVoiceRecognition

internal class VoiceRecognitionAction(private val activity: AppCompatActivity): (Context) -> Unit {
    override fun invoke(context: Context) {
        activity.launchVoiceRecognition()
    }
}
