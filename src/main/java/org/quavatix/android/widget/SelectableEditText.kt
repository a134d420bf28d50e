/*
 * Makes an edit text selectable when it is created and forwards each selection change, with its
 * start and end, to one optional SelectionChangedListener set through setSelectionChangedListener.
 */
package org.quavatix.android.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import org.quavatix.android.listener.SelectionChangedListener

/**
 * Specialized Edittext that is selectable
 */
open class SelectableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var selectionChangedListener: SelectionChangedListener? = null

    init {
        setTextIsSelectable(true)
    }

    fun setSelectionChangedListener(listener: SelectionChangedListener?) {
        selectionChangedListener = listener
    }

    /**
     * With no listener set, selection changes are dropped.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        selectionChangedListener?.onSelectionChanged(this,selStart,selEnd)
    }

}
