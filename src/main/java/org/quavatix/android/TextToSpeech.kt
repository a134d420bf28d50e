package org.quavatix.android

import android.content.Context
import android.view.View

/**
 * Returns null when no activity is found or it does not implement HasToSpeech.
 */
fun Context.toSpeech(view: View, onlySelectedText: Boolean): Unit? =
    unwrapAppCompatActivity()?.let { if (it is HasToSpeech) it.utter(view, onlySelectedText) else null }
