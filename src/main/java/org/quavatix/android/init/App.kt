/*
 * Keeps app-wide values in top-level properties that only this file can set. appInit fills them
 * from the Context and build values, installs thread-CPU-time clocks and picks the throwable
 * reporter strategy. Call it before anything reads them.
 */
package org.quavatix.android.init

import android.content.Context
import android.os.SystemClock
import java.io.File
import kotlin.properties.Delegates
import org.quavatix.android.FILTER_THROWABLES_AND_REPORT_NEW_AND_IMPORTANT_ONES_TO_THE_DEV
import org.quavatix.timeMcs
import org.quavatix.timeMs
import org.quavatix.throwables.throwableReporterStrategy

/**
 * Reading this before appInit throws IllegalStateException.
 */
var appContext: Context by Delegates.notNull(); private set
var packageName: String = ""; private set
var appDensity = 0f; private set
var appScaledDensity = 0f; private set
var appVersionCode = 0; private set
var appIsDebugBuild = false; private set
var appFlavor = ""; private set
var spartanEntertainmentFolder = { File("") }; private set

fun appInit(context: Context, appVersionCode: Int, versionName: String, flavor: String, appIsDebugBuild: Boolean) {
	appContext = context
	packageName = context.packageName!!
	// Thread CPU time, not wall-clock time, so time spent sleeping or blocked is not counted.
	// timeMcs keeps millisecond granularity: 7 ms becomes 7000.
	timeMs = { SystemClock.currentThreadTimeMillis() }
	timeMcs = { SystemClock.currentThreadTimeMillis() * 1000 }
	context.resources!!.displayMetrics.run {
		appDensity = density
		appScaledDensity = scaledDensity
	}
	throwableReporterStrategy = FILTER_THROWABLES_AND_REPORT_NEW_AND_IMPORTANT_ONES_TO_THE_DEV
	// parameters shadow the top-level properties, so those are reached by their qualified names
	org.quavatix.android.init.appVersionCode = appVersionCode
	appFlavor = flavor
	org.quavatix.android.init.appIsDebugBuild = appIsDebugBuild
}
