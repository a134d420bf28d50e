/*
 * Creates a ToSpeech lazily from the view's activity on the first utter, and drops it on shutdown
 * so a later utter builds a fresh one.
 */
package org.quavatix.android

import android.view.View

interface HasToSpeech {
    var toSpeech: ToSpeech?

    fun utter(view: View, stop: Boolean) {
        if (toSpeech == null)
            // The !! throws when unwrapAppCompatActivity finds no activity behind the view's
            // context.
            toSpeech = ToSpeech(view.context.unwrapAppCompatActivity()!!)

        toSpeech
            ?.utter(view, stop)
    }

    fun shutdown() {
        toSpeech
            ?.shutdown()

        toSpeech = null
    }
}
