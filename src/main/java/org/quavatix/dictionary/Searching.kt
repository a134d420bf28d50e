/*
 * as? turns a found view that isn't a SelectableEditText into null instead of throwing.
 */
package org.quavatix.dictionary

import android.content.Context
import org.quavatix.android.view
import org.quavatix.android.widget.SelectableEditText
import org.quavatix.japanese.dictionary.R

fun searchInputView(context: Context) = context.view(R.id.japaneseSearchInputView) as? SelectableEditText
