package org.quavatix.android

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import org.quavatix.japanese.dictionary.R

/**
 * Adds a text-to-speech item to a TextView's action menu and sends the view's text, or only its
 * selection, to speech when that item is tapped.
 */
class TextToSpeechCallback(private val textView: TextView, private val onlySelectedText: Boolean = false) :
    ActionMode.Callback {

    /**
     * Returns false for any other item so it stays unhandled here.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean =
        if (item.itemId == R.id.menuTextToSpeech) {
            with(textView.context) { toSpeech(textView, onlySelectedText) }
            true
        } else false

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.text_to_speech, menu)
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) = Unit

    /**
     * False reports that the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false
}
