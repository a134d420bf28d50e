package org.quavatix.android.flow

import android.content.Context
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import org.quavatix.android.throwIfNotOnMainThread
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.android.navigation.newView
import org.quavatix.android.views.containerViewGroup
import org.quavatix.dictionary.navigation.KeyJapaneseSearch

/**
 * Refreshes the subscopes before the state is changed; does nothing by default.
 */
var appRefreshSubscoper: (Context) -> Unit = {}

/**
 * Rebuilds the top view of a [SimpleStackActivity] after refreshing the subscopes.
 */
fun Context.changeState(refreshSubscoper: (Context) -> Unit = appRefreshSubscoper) {
    // Does nothing unless this context unwraps to a SimpleStackActivity.
    if (unwrapAppCompatActivity() is SimpleStackActivity) {
        // Must run on the main thread, since views are replaced below.
        throwIfNotOnMainThread()
        val context = this
        // Subscopes are refreshed before the new view is built.
        refreshSubscoper(this)
        val key: Any = Navigator.getBackstack(this).top<Any>() ?: run {
            // fallback when the backstack is empty
            Navigator.getBackstack(context).setHistory(listOf(KeyJapaneseSearch()), StateChange.FORWARD)
            Navigator.getBackstack(context).top<Any>()!!
        }
        containerViewGroup()?.apply {
            // The view at index 0 is replaced in place by a new view for the top key, built with
            // the old view's context.
            val oldView = getChildAt(0)
            oldView.context.newView(key).apply {
                removeViewAt(0)
                addView(this, 0)
            }
        }
    }
}
