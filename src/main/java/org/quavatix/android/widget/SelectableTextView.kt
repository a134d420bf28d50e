package org.quavatix.android.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import org.quavatix.android.listener.SelectionChangedListener

/**
 * A selectable TextView that reports each selection move, like [SelectableEditText].
 */
open class SelectableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var selectionChangedListener: SelectionChangedListener? = null

    init {
        setTextIsSelectable(true)
    }

    fun setSelectionChangedListener(listener: SelectionChangedListener?) {
        selectionChangedListener = listener
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // The superclass constructor can call this before the listener field is set.
        selectionChangedListener?.onSelectionChanged(this, selStart, selEnd)
    }
}
