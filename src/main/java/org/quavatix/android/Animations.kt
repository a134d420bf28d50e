/*
 * Repeats a view animation on a timer for as long as the returned subscription stays subscribed.
 */
package org.quavatix.android

import android.view.View
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The first run is after 2000 ms, then every 3700 ms, each playing for 700 ms on the main thread.
 * Dropped ticks avoid queueing. Callers must unsubscribe to stop it.
 */
inline fun View.animatedSubscription(technique: Techniques): Subscription
    = Observable.interval(2000L, 3700L, TimeUnit.MILLISECONDS)
        .onBackpressureDrop()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { YoYo.with(technique).duration(700L).playOn(this) }
