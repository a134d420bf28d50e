package org.quavatix.android.discovery

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar

/**
 * The navigation (drawer) button of a toolbar, or null.
 */
fun findNavView(toolbar: View?): View? = (toolbar as? Toolbar)?.let { bar ->
    bar.children().firstOrNull { it is ImageButton && it.drawable === bar.navigationIcon }
}

/**
 * The overflow menu button of a toolbar, or null.
 */
fun findOverflowView(toolbar: View?): View? =
    (toolbar as? ViewGroup)?.children()?.filterIsInstance<ActionMenuView>()?.firstOrNull()
        ?.children()?.lastOrNull { it is ImageView }

private fun ViewGroup.children(): List<View> = (0 until childCount).map { getChildAt(it) }
