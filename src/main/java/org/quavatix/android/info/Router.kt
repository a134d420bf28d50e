/*
 * Opens the screen that the global infoRouter returns for a document id and type.
 */
package org.quavatix.android.info

import android.view.View
import kotlin.properties.Delegates
import org.quavatix.android.goToScreenFor

/**
 * Reading this before it is assigned throws IllegalStateException.
 */
var infoRouter: (Int, Int) -> Any? by Delegates.notNull()

/**
 * Returns false and opens nothing when the router gives null.
 */
fun View.infoNavigate(docId: Int, docType: Int): Boolean =
  infoRouter(docId, docType)?.let {
    context.goToScreenFor(it)
    true
  } ?: false
