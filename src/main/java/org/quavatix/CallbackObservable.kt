/*
 * Bridges a plain callback to an RxJava Observable: each subscription adds a listener to a shared
 * list, and cancellation removes it again.
 */
package org.quavatix

import rx.Emitter
import rx.Observable

class CallbackObservable<T>(backpressureMode: Emitter.BackpressureMode = Emitter.BackpressureMode.BUFFER) {
    val listeners = ArrayList<(T) -> Unit>()
    /**
     * Iterates over a copy, so listeners removed during dispatch don't break the loop.
     */
    val callback: (T) -> Unit = { value ->
        listeners.toList().forEach { it(value) }
    }

    val observable: Observable<T> = Observable.create<T>({ emitter ->
        val listener: (T) -> Unit = {
            emitter.onNext(it)
        }
        emitter.setCancellation {
            listeners.remove(listener)
        }
        listeners += listener
    }, backpressureMode).serialize()
}
