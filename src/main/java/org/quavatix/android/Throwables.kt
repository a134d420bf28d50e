/*
 * Main-thread checks, and formatting of a throwable as its message (or "Error") followed by its
 * stack trace.
 */
package org.quavatix.android

import android.os.Looper
import android.util.Log

fun onMainThread(): Boolean = Looper.getMainLooper().thread == Thread.currentThread()

fun throwIfNotOnMainThread() { if (!onMainThread()) throw Exception("This should run on the main thread") }

fun Throwable.format(lineSeparator: String = "\n"): String = "${message ?: "Error"}$lineSeparator${Log.getStackTraceString(this)}"
