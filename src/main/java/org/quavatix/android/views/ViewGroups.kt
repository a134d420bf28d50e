/*
 * Small view helpers: finding the activity's root container and showing a snackbar in it, testing
 * ancestry, syncing a group's children with a list of view holders, and reaching into a fixed
 * nested layout.
 */
package org.quavatix.android.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.snackbar.Snackbar
import androidx.recyclerview.widget.RecyclerView
import org.quavatix.android.loc
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.japanese.dictionary.R

internal fun Context.containerViewGroup(): ViewGroup? = unwrapAppCompatActivity()?.findViewById<ViewGroup>(R.id.rootContainer)

/**
 * message defaults to the localised text of resId and throws if neither is given. The result is
 * null when the activity has no rootContainer.
 */
internal fun Context.snackbar(resId: Int = 0, message: CharSequence = if (resId != 0) loc(resId) else throw Exception("$resId =0 && message missing"), duration: Int = Snackbar.LENGTH_SHORT): Snackbar? =
        containerViewGroup()?.let { Snackbar.make(it, message, duration) }

fun View.isDescendantOf(root: View): Boolean {
    // The walk starts from the parent, so a view is not its own descendant. It stops at root or at
    // the first parent that is not a ViewGroup.
    var view = this.parent
    while (view is ViewGroup && view != root) {
        view = view.parent
    }

    return view == root
}

/**
 * list must hold one holder per current child, in child order. Surplus children are removed from
 * the end. Missing holders are created: with 2 children and count 5, three new holders are made
 * and their item views are added as children 2 to 4.
 */
fun <T : RecyclerView.ViewHolder> ViewGroup.fillAndReturnViewHolders(list: List<T>, count: Int, instance: (LayoutInflater, ViewGroup) -> T): List<T> {
    return if (childCount > count) {
        removeViews(count, childCount - count)

        list.take(count)
    } else if (childCount < count) {
        val inflater = LayoutInflater.from(context)

       with(list + (childCount..count-1).map {
            instance(inflater, this@fillAndReturnViewHolders)
        }) {
            (childCount..count-1).forEach {
                this@fillAndReturnViewHolders.addView(this[it].itemView)
            }

            this
        }
    } else {
        list
    }
}

/**
 * Expects a ViewGroup whose first child is a ViewGroup whose first child is a LinearLayout. Any
 * other shape throws.
 */
fun View.centeredScrollingContainer2(): LinearLayout =
        (((this as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as LinearLayout)
