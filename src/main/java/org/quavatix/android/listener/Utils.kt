/*
 * Factory that wraps a RecyclerView in a DoubleTapListener for use with a GestureDetector.
 */
package org.quavatix.android.listener

import androidx.recyclerview.widget.RecyclerView

fun listener(recyclerView: RecyclerView) = DoubleTapListener(recyclerView)
