/*
 * Keeps a separate text view in step with the search input. On each text change it checks whether
 * the input is blank after trimming. If blank, it shows the input's hint in the text view and
 * marks it selected. Otherwise it hides the text view. The before and after callbacks do nothing.
 */
package org.quavatix.dictionary.flow

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import org.quavatix.android.widget.SelectableEditText

class SearchInputTextWatcher(private val textView: TextView, private val inputText : SelectableEditText) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // while the input is blank, show its hint in the text view
        if(inputText.text.toString().trim().isEmpty())
        {
            textView.visibility=View.VISIBLE
            textView.text = inputText.hint
            textView.isSelected=true
            return
        }
        // Any non-blank content, e.g. " a", hides the hint view.
        textView.visibility=View.GONE
    }

}
