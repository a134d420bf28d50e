/*
 * Weak reference that expires once cleared, or when its age masked by step minus 1 is zero, e.g.
 * age 8 with step 4.
 */
package org.quavatix.queries

import java.lang.ref.WeakReference

class ExpiringReference<T: Any?>(referent: T, private val birthInt: Int): WeakReference<T>(referent) {
    fun hasExpired(step: Int, current: Int) = ((step - 1) and (current - birthInt)) == 0  || get() == null
}
