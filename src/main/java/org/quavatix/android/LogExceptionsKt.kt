/*
 * Reports throwables by logging them and then, if the build is under 30 days old, sending them to
 * ACRA along with a debug stamp of connectivity, memory, disk and file state. Debug builds send
 * every report that passes the age check. Release builds send only reports flagged for devs that
 * pass shouldReportException, which keeps a JSON map from message to version in default shared
 * preferences.
 */
package org.quavatix.android

import android.content.Context
import android.preference.PreferenceManager
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Calendar
import org.acra.ACRA
import org.quavatix.L
import org.quavatix.android.init.appContext
import org.quavatix.android.init.appFlavor
import org.quavatix.android.init.appIsDebugBuild
import org.quavatix.android.init.appVersionCode
import org.quavatix.android.init.spartanEntertainmentFolder
import org.quavatix.android.utils.isOnline
import org.quavatix.android.utils.megabytesAvailable
import org.quavatix.throwables.THROWABLE_TO_DEVS
import org.quavatix.throwables.THROWABLE_TO_LOGS
import org.quavatix.throwables.ThrowableReporterStrategy
import org.quavatix.throwables.appendFileStructure
import org.quavatix.throwables.safeGetOrSwallow

private val BUILD_REPORT = "report"

private var REPORTED_EXCEPTION_LIMIT = 5

/**
 * ACRA custom data key under which the debug stamp is sent.
 */
private val REPORT_DEBUG_STAMP = "debug_stamp"

/**
 * Build time in epoch milliseconds, used for the age cutoff; while it stays 0 the computed age is
 * decades, so report returns before anything reaches ACRA.
 */
var buildTimeMs = 0L

val FILTER_THROWABLES_AND_REPORT_NEW_AND_IMPORTANT_ONES_TO_THE_DEV = object : ThrowableReporterStrategy {

	override fun report(t : Throwable, message : String?, reportOptions : Int) {
		val fullMessage = "$appVersionCode ($appFlavor) : $message"
		if (reportOptions and (THROWABLE_TO_DEVS or THROWABLE_TO_LOGS) != 0) {
			L.error(fullMessage, t)
		}
		// If too old, we don't bother reporting anything
		if (run { (Calendar.getInstance().timeInMillis - buildTimeMs) / 86400000 } >= 30 /* days */) return
		val acraException = Exception(fullMessage, t)
		when (appIsDebugBuild) {
			true -> {
				L.error(fullMessage, t)
				sendToAcra(
						arrayOf(
								BUILD_REPORT to fullMessage + br + t.format(br),
								REPORT_DEBUG_STAMP to debugStamp()),
						acraException)
			}
			else -> if (
					reportOptions and THROWABLE_TO_DEVS != 0
					&& shouldReportException(t)) {
				sendToAcra(
						arrayOf(
								BUILD_REPORT to fullMessage + br + t.format(br),
								REPORT_DEBUG_STAMP to debugStamp()),
						acraException)
			}
		}
	}

	private val br = "<br>"

	// Each probe runs inside safeGetOrSwallow, and a null result is written as "?"; lines are
	// separated by both the HTML break and a newline.
	fun debugStamp() : String = StringBuilder()
			.append(br)
			.append("\ninternet : ").append(safeGetOrSwallow { isOnline() } ?: "?")
			.append(br)
			.append("\nram : ").append(safeGetOrSwallow { memoryFootprint(appContext, br) } ?: "?")
			.append(br)
			.append("\ndisk : ").append(safeGetOrSwallow { spartanEntertainmentFolder().megabytesAvailable() } ?: "?")
			.append(br)
			.append("\nfiles : ").append(
					safeGetOrSwallow{
						StringBuilder()
								.apply { appendFileStructure(spartanEntertainmentFolder(), br) }
					} ?: "?"
			)
			.append('\n')
			.toString()

	/**
	 * Ensures that we're sending at most one of such throwable to ACRA
	 */
	private fun shouldReportException(t : Throwable) : Boolean {
		// Ensures that we're not reporting more than a few different exceptions per app version.
		val amVersion = appVersionCode.toString()
		// Missing preferences, a null stored string or a null parse result all fall back to an
		// empty map.
		val prevExceptions = mapAdapter.fromJson(
				PreferenceManager.getDefaultSharedPreferences(appContext)
						?.getString(KEY_PREVIOUSLY_REPORTED_EXCEPTION, "{}")
				?: "{}" ) ?: mapOf()
		// Only entries for the current version are kept, so the save below also drops entries left
		// by older versions.
		val todaysStrictlyNewExceptions = prevExceptions.filterValues{ it == amVersion }.toMutableMap()
		var e = t
		// Walks down the cause chain while the next cause has a message: for t → A("x") → B(null)
		// it stops at A, and "x" becomes the key.
		while (e.cause?.message != null) e = e.cause ?: throw NullPointerException()
		// The check uses <=, so with 5 stored entries a sixth new message still passes and is
		// saved; after that the size is 6 and reports stop for this version.
		return if (todaysStrictlyNewExceptions.size <= REPORTED_EXCEPTION_LIMIT &&
				todaysStrictlyNewExceptions[e.message ?: ""] != amVersion) {
			todaysStrictlyNewExceptions[e.message ?: ""] = amVersion
			PreferenceManager.getDefaultSharedPreferences(appContext)
					?.edit()
					?.putString(KEY_PREVIOUSLY_REPORTED_EXCEPTION, mapAdapter.toJson(todaysStrictlyNewExceptions))
					?.apply()
			true
		} else false
	}

	private fun sendToAcra(
			customMessages : Array<Pair<String, String>>,
			t : Throwable
	) {
		val acra = ACRA.getErrorReporter()
		for ((tag, msg) in customMessages) {
			acra.putCustomData(tag, msg)
		}
		// Custom data is set first so that handleException includes it in this report.
		acra.handleException(t)
	}

}

private var KEY_PREVIOUSLY_REPORTED_EXCEPTION = "key_previouslyReportedExceptions"


private val moshi = Moshi.Builder().build()

private val mapAdapter = moshi.adapter<Map<String,String>>(Types.newParameterizedType(
		Map::class.java,
		String::class.java,
		String::class.java
))

/**
 * Reports context.memoryClass() and the large memory class (0 when activityManager() is null),
 * then free, total and max JVM heap in bytes.
 */
private fun memoryFootprint(context : Context, br : String) = StringBuilder()
		.append("Memory : ")
		.append(context.memoryClass())
		.append(" / ")
		.append(context.activityManager()?.largeMemoryClass ?: 0)
		.append(br)
		.append("\nfree/total/max : ")
		.append(Runtime.getRuntime().freeMemory())
		.append(" / ")
		.append(Runtime.getRuntime().totalMemory())
		.append(" / ")
		.append(Runtime.getRuntime().maxMemory())
		.append('\n')
		.toString()
