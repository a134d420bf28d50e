/*
 * Base adapter for the navigation drawer's list. takeView attaches it to a layout and listens to
 * the DrawerLayout, and onTransition reports slide progress from 0 when closed to 1 when open.
 * dropView detaches it again. Every drawer call goes through the nullable drawerLayout, so open
 * and close do nothing before takeView or after dropView. Subclasses supply the items and view
 * holders, and may override Context.update to react to drawer state changes.
 */
package org.quavatix.android.drawer

import android.content.Context
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.init.P
import org.quavatix.android.listener.RecyclerItemClickListener
import org.quavatix.android.search.configureFixedRecyclerView
import org.quavatix.japanese.dictionary.R

abstract class Drawer(val onTransition: (Float) -> Unit = {}) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerItemClickListener.OnItemClickListener {
    private var drawerLayout: DrawerLayout? = null
    var context: Context? = null
        private set
    var userLearnedDrawer = false

    open fun takeView(view: View, isLight: Boolean) {
        context = view.context
        // This is read again on each takeView, so the stored flag replaces whatever the field held
        // before.
        userLearnedDrawer = P.getBooleanOrDefault(P.USER_LEARNED_DRAWER, false)
        drawerLayout = view.findViewById(R.id.drawerLayout)
        view.configureFixedRecyclerView(
                R.id.left_drawer,
                this,
                RecyclerView.VERTICAL)
        drawerLayout?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                onTransition(slideOffset)
            }

            override fun onDrawerOpened(drawerView: View) {
                // Only the first opening writes the preference, and later openings skip the store.
                if (!userLearnedDrawer) {
                    userLearnedDrawer = true
                    P.set(P.USER_LEARNED_DRAWER, true)
                }
                onTransition(1f)
            }

            override fun onDrawerClosed(drawerView: View) {
                onTransition(0f)
            }

            override fun onDrawerStateChanged(newState: Int) {
                // context is null after dropView, so update is not called then.
                context?.update()
            }
        })
    }

    /** Called whenever the drawer state changes while a view is attached. */
    open fun Context.update() {}

    fun dropView(view: View) {
        // After this, isDrawerOpen reports false, but openDrawer and closeDrawer still call
        // onTransition.
        drawerLayout = null
        context = null
    }

    val isDrawerOpen: Boolean
        get() = drawerLayout?.isDrawerOpen(GravityCompat.START) ?: false

    fun openDrawer() {
        drawerLayout?.openDrawer(GravityCompat.START)
        // This reports full progress at once, before the animation runs; the listener reports
        // progress again as the drawer moves.
        onTransition(1f)
    }

    fun closeDrawer() {
        drawerLayout?.closeDrawer(GravityCompat.START)
        onTransition(0f)
    }

}
