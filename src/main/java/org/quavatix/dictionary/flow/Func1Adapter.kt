/*
 * Wraps a Kotlin function as an RxJava Func1, forwarding each call unchanged.
 */
package org.quavatix.dictionary.flow

import rx.functions.Func1

internal class Func1Adapter(private val function: (Any?) -> Any?) : Func1<Any?, Any?> {
    override fun call(t1: Any?) = this.function(t1)
}
