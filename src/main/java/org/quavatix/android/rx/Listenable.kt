/*
 * Exposes one replaceable, nullable callback that receives values of type T.
 */
package org.quavatix.android.rx

interface Listenable<T> {
    var listener: ((T) -> Unit)?
}
