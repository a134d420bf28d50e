/*
 * Focus change listener that ignores both the view and the focus state.
 */
package org.quavatix.dictionary.flow

import android.view.View

internal val NoOpFocusListener = View.OnFocusChangeListener { _,_-> }
