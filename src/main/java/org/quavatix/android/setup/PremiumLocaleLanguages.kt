/*
 * Pushes a Unit through initSubject from a coroutine on App.uiScope, wrapped in safeReport under
 * the "startBuildIfNecessary" tag.
 */
package org.quavatix.android.setup

import kotlinx.coroutines.launch
import org.quavatix.android.App
import org.quavatix.throwables.safeReport
import rx.subjects.PublishSubject

internal val initSubject: PublishSubject<Unit> = PublishSubject.create()

internal fun startBuildIfNecessary() {
    App.uiScope.launch { safeReport("startBuildIfNecessary") { initSubject.onNext(Unit) } }
}
