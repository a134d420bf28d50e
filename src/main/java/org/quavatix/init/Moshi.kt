/*
 * Holds one shared top-level Moshi instance with the Optimizable adapter registered.
 */
package org.quavatix.init

import com.squareup.moshi.Moshi
import org.quavatix.suggest.Optimizable

val moshi = Moshi.Builder()
        .add(Optimizable.Companion.OptimizableAdapter())
        .build()
