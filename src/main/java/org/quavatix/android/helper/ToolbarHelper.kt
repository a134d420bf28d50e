/*
 * Binds overridable toolbar hooks to the R.id.toolbar found in a view. takeView calls onCreate
 * once per binding, then onUpdate, and routes menu clicks to onSelect and navigation clicks to
 * onDrawer. dropView clears all state, so a later takeView runs onCreate again. The no-argument
 * onUpdate and setDrawerIconProgress re-run the hook only while a context is held and onCreate has
 * run.
 */
package org.quavatix.android.helper

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar

import org.quavatix.japanese.dictionary.R

/**
 * A pluggable presenter that handles configuration of the toolbar.
 */
open class ToolbarHelper(
) {
    var toolbar: Toolbar? = null
        private set

    private var context: Context? = null
    private var drawerIcon: DrawerArrowDrawable? = null
    private var created: Boolean = false

    open fun onSelect(context: Context, item: MenuItem): Boolean {
        // Every menu click wired in takeView lands here, so subclasses that show menu items must
        // override this.
        throw NullPointerException()
    }

    open fun onUpdate(context: Context, toolBar: Toolbar, menu: Menu?) {}

    open fun onCreate(context: Context, toolbar: Toolbar) {}

    open fun onDrawer() {}

    fun dropView(view: View) {
        context = null
        drawerIcon = null
        toolbar = null
        // Resetting created makes the next takeView call onCreate again.
        created = false
    }

    fun takeView(view: View, isRoot: Boolean = true) {
        context = view.context
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.run {
            this@ToolbarHelper.context?.let { context ->
                if (!created) {
                    onCreate(context, this)
                    created = true
                }
                onUpdate(context, toolbar!!, toolbar!!.menu)
                setOnMenuItemClickListener { onSelect(context, it) }
                // When isRoot is false, drawerIcon keeps its existing value, which is null after
                // dropView or on first use, so the navigation icon is cleared.
                if (isRoot) {
                    drawerIcon = DrawerArrowDrawable(context)
                }
                setNavigationIcon(drawerIcon)
                setNavigationOnClickListener() { onDrawer() }
            }
        }
    }

    fun onUpdate() {
        context?.let { context ->
            if (created) {
                toolbar?.run {
                    context.let { context -> onUpdate(context, this, menu) }
                }
            }
        }
    }

    fun setDrawerIconProgress(progress: Float) {
        drawerIcon?.setProgress(progress)
        // Only the end positions refresh the menu. For example, 0.5 just moves the arrow, while
        // 1.0 also calls onUpdate.
        if (progress == 0.0f || progress == 1.0f) {
            onUpdate()
        }
    }
}
