/*
 * Appends one line for a context, then one for each base context down its wrapper chain, stopping
 * at the first context that is not a ContextWrapper.
 */
package org.quavatix.dictionary.navigation

import android.content.Context
import android.content.ContextWrapper

import com.zhuinden.simplestack.KeyContextWrapper

fun StringBuilder.dumpContext(context: Context): StringBuilder {
  // A key wrapper prints its key instead of itself.
  append(if (context is KeyContextWrapper) "keyContextWrapperFor:${KeyContextWrapper.getKey<Any>(context)}" else "$context")
  append("\n")
  if (context is ContextWrapper) {
    val baseContext = context.getBaseContext()
    dumpContext(baseContext)
  }
  return this
}
