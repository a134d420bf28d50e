/*
 * Holds a stream of TaskReporter progress snapshots in a data class.
 */
package org.quavatix.setup

import rx.Observable

data class SuggestionReport(
        val progress: Observable<TaskReporter.Progress>)
