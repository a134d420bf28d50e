/*
 * Tracks progress over a fixed list of named tasks, each a triple of name, limit and kind, and
 * publishes a smoothed overall fraction as an Rx stream. Callers fetch a TaskProgress by name and
 * call its report methods; each report stores the position atomically and fires the callback. The
 * observable merges those callbacks with a shared 100 ms timer and throttles to the latest value
 * every 100 ms. For each tick it builds a Progress snapshot, and its reportedProgress is fed back
 * so the next snapshot can rise by at most 0.02.
 */
package org.quavatix.setup

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

import kotlin.math.min

import org.quavatix.CallbackObservable

import rx.Emitter
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

class TaskReporter(
        tasks: List<Triple<String, Long, Int>>) {

    val INDETERMINATE_FACTOR = 6

    init {
        tasks.map { it.first }
    }
    val limits = tasks.map { it.second }.toMutableList()
    // tasks of kind 3 are indeterminate and get a longer virtual span
    val virtualLimits = tasks.map { if (it.third != 3) it.second else it.second * INDETERMINATE_FACTOR }.toMutableList()
    init {
        tasks.map { it.third }
    }
    val callBackObservable = CallbackObservable<Unit>(
            Emitter.BackpressureMode.LATEST)
    val timer = Observable.interval(100, TimeUnit.MILLISECONDS).onBackpressureLatest().share()
    /**
     * startWith emits a snapshot at subscription, and replay(1).refCount lets every subscriber
     * share one chain and receive the latest snapshot.
     */
    val observable =
            callBackObservable.observable.mergeWith(timer.map {}).throttleLast(100, TimeUnit.MILLISECONDS)
                    .startWith(Unit).map {
                val result = progress()
                reportedProgress = result.reportedProgress
                result
            }.replay(1).refCount()
    init {
        callBackObservable.callback
    }
    /**
     * Written only inside the observable's map, so it holds the last fraction emitted and caps the
     * next jump.
     */
    private var reportedProgress = 0.toFloat()
    private val totalLimit: Long
        get() = virtualLimits.sum()
    /**
     * Written by report on any thread and read when a Progress is built, hence atomic.
     */
    val atomicPositions = Array<AtomicLong>(tasks.size, { AtomicLong(0) })
    private val reporters = Array<TaskProgress>(tasks.size, { TaskProgress(it) })

    /**
     * The limit defaults to the virtual limit, so a kind-3 task with limit 100 counts as 600
     * toward the total.
     */
    inner class TaskProgress(private val ord: Int, limit: Long = virtualLimits[ord]) {

        var limit = limit
            private set
        var indeterminatePosition = 0L
            private set
        var indeterminateTime = 0L
            private set
        private var position = 0L
        private var startTime = 0L
        private var subscription: Subscription? = null

        fun report(position: Long) {
            this.position = position
            atomicPositions[ord].set(position)
            callBackObservable.callback(Unit)
        }
        fun reportStart() {
            startTime = System.currentTimeMillis()
        }
        // Shrinks the task to 10 units and marks it complete. totalLimit is recomputed from
        // virtualLimits.
        fun reportCached() {
            position = 10
            limit = 10
            limits[ord] = 10
            virtualLimits[ord] = 10
            reportComplete()
            // Position and limit are both 10 at this point, so reportComplete skips its own
            // report; this call still pushes the final value.
            report(limit)
        }

        // Extrapolates progress after the last real report, assuming the rest takes six times as
        // long as the time since reportStart. Example: start 0, now 1000, position 200, limit
        // 1200; 3000 ms later each timer tick reports 200 + 1000·3000/6000 = 700, reaching 1200
        // after 6000 ms, capped by min. It is skipped when the task is already done or elapsedTime
        // is 0, which would divide by zero.
        fun reportIndeterminate() {
            val now = System.currentTimeMillis()
            indeterminateTime = now
            indeterminatePosition = position
            val elapsedTime = now - startTime
            if (!(position == limit) && elapsedTime != 0L) {
                subscription = timer.observeOn(
                        Schedulers.computation()).subscribe(
                        {
                            val currentTime = System.currentTimeMillis()
                            report(min(limit,
                                    indeterminatePosition + (limit - indeterminatePosition)
                                            * (currentTime - indeterminateTime) / (elapsedTime * INDETERMINATE_FACTOR)))
                        })
            }
        }

        // Stops the extrapolating timer before jumping to the limit, so no tick reports
        // afterwards.
        fun reportComplete() {
            System.currentTimeMillis()
            subscription?.unsubscribe()
            subscription = null
            if (position != limit) report(limit)
        }
    }

    fun progress(): Progress {
        return Progress(atomicPositions,
                limits, totalLimit, reportedProgress)
    }
    /**
     * Example: positions summing to 500 over totalLimit 1000 give 0.5; with f 0.3 the rise exceeds
     * 0.02, so the result is 0.32. A smaller rise or any drop returns the exact fraction.
     */
    class Progress(
            atomicPositions: Array<AtomicLong>,
            val limits: List<Long>,
            private val totalLimit: Long,
            f: Float) {
        /**
         * Copies each position once, so the sum and the exposed array agree within one snapshot.
         */
        val positions = Array<Long>(atomicPositions.size, { atomicPositions[it].get() })
        private val totalPosition = positions.sum()
        val reportedProgress =
                if (((totalPosition / totalLimit.toFloat()) - f) > 0.02f) f + 0.02f
                else totalPosition / totalLimit.toFloat()
    }

    /**
     * With duplicate names toMap keeps the later task, leaving the earlier reporter unreachable by
     * name.
     */
    private val map: Map<String, TaskProgress> = tasks.mapIndexed { id, task -> Pair(task.first, reporters[id]) }.toMap()
    operator fun get(name: String): TaskProgress {
        return map[name] ?: throw Exception("no task for name $name")
    }
}

/**
 * Task names used as keys for the get operator.
 */
val TASK_DICTIONNARY = "taskDictionnary"

val TASK_ZIPSFOLDER = "taskZipsFolder"

val TASK_ZIPSINDEX = "taskZipsIndex"

val TASK_CONNECTIONS_COSTS = "taskConnectionsCosts"

val TASK_LANGUAGE_SENSE = "taskLanguageSense"
