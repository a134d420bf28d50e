/*
 * Extension helpers that find an AppCompatActivity or a HasVoiceRecognition implementer behind a
 * possibly wrapped Context. They use these to set a voice callback, look up views, read the memory
 * class and load drawables.
 */
package org.quavatix.android

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import org.quavatix.android.speech.HasVoiceRecognition

/**
 * Walks the ContextWrapper chain through baseContext and returns the first AppCompatActivity, or
 * null once it reaches a context that is neither an activity nor a wrapper.
 */
fun Context.unwrapAppCompatActivity(): AppCompatActivity? {
    var c: Context? = this
    while (c != null) {
        if (c is AppCompatActivity)
            return c
        else if (c is ContextWrapper)
            c = c.baseContext
        else
            c = null
    }
    return null
}


fun Context.unwrapVoiceRecognition(): HasVoiceRecognition? {
    var c: Context? = this
    while (c != null) {
        if (c is HasVoiceRecognition)
            return c
        else if (c is ContextWrapper)
            c = c.baseContext
        else
            c = null
    }
    return null
}

/**
 * Does nothing if context is null or nothing in its chain implements HasVoiceRecognition; a null
 * function clears the callback.
 */
fun setVoiceRecognitionCallback(context: Context?, function: ((String) -> Unit)?) {
    context?.unwrapVoiceRecognition()?.voiceRecognitionCallback = function
}


fun Context.activityManager(): ActivityManager? =
    (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)

/**
 * Returns 0 when the activity service is unavailable.
 */
fun Context.memoryClass(): Int = activityManager()?.memoryClass ?: 0

fun Context.view(id: Int): View? {
    val activity = unwrapAppCompatActivity()
    return activity?.findViewById(id)
}

/**
 * Throws rather than returning null when getDrawable finds nothing.
 */
fun Context.drawableFor(@DrawableRes drawableRes: Int): Drawable = kotlin.run {
    val drawable = ContextCompat.getDrawable(this, drawableRes)
    drawable ?: run {
        throw Exception("no drawable for drawableRes $drawableRes in context $this")
    }
}


fun View.drawableFor(@DrawableRes drawableRes: Int): Drawable = context.drawableFor(drawableRes)
