package org.quavatix.android.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import org.quavatix.android.init.appContext
import org.quavatix.android.listener.SelectionChangedListener
import org.quavatix.android.presenter.InfiniteOnScrollListener
import org.quavatix.android.widget.SelectableEditText
import rx.Emitter
import rx.Observable

/**
 * Each value handed to the listener while subscribed; unsubscribing clears the listener, so one
 * subscriber at a time.
 */
fun <T> Listenable<T>.listenableEvents(): Observable<T> = Observable.create({ emitter ->
    listener = { emitter.onNext(it) }
    emitter.setCancellation { listener = null }
}, Emitter.BackpressureMode.BUFFER)

/**
 * Each selection move of the field, as a [TextViewSelectionChangeEvent].
 */
fun SelectableEditText.selectionChangeEvents(): Observable<TextViewSelectionChangeEvent> = Observable.create({ emitter ->
    setSelectionChangedListener(object : SelectionChangedListener {
        override fun onSelectionChanged(textView: TextView, selectStart: Int, selectEnd: Int) =
            emitter.onNext(TextViewSelectionChangeEvent(textView, textView.text, selectStart, selectEnd))
    })
    emitter.setCancellation { setSelectionChangedListener(null) }
}, Emitter.BackpressureMode.LATEST)

/**
 * The item counts the scroll listener reports when more items are wanted.
 */
fun InfiniteOnScrollListener.updates(): Observable<Int> = Observable.create({ emitter ->
    updater = { emitter.onNext(it) }
    emitter.setCancellation { updater = null }
}, Emitter.BackpressureMode.LATEST)

/**
 * The storage broadcasts (media mounted, removed, ejected...) received while subscribed.
 */
fun storageObservable(context: Context = appContext): Observable<Intent> = Observable.create({ emitter ->
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) = emitter.onNext(intent)
    }
    context.registerReceiver(receiver, IntentFilter().apply {
        listOf(Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_REMOVED,
            Intent.ACTION_MEDIA_BAD_REMOVAL, Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_SHARED).forEach { addAction(it) }
        addDataScheme("file")
    })
    emitter.setCancellation { context.unregisterReceiver(receiver) }
}, Emitter.BackpressureMode.LATEST)
