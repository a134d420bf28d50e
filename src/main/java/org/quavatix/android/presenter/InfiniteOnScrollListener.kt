/*
 * Abstract RecyclerView scroll listener holding an optional Int callback.
 */
package org.quavatix.android.presenter

import androidx.recyclerview.widget.RecyclerView

/** Support for infinite scroll
 */
abstract class InfiniteOnScrollListener : RecyclerView.OnScrollListener() {
    var updater: ((Int) -> Unit)? = null
}
