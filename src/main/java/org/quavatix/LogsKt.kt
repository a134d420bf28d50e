/*
 * Replaceable clock lambdas; timeMcs is milliseconds times 1000, so it keeps millisecond precision
 * only.
 */
@file:JvmName("LogsKt")

package org.quavatix

var timeMs = { System.currentTimeMillis() }
var timeMcs = { System.currentTimeMillis() * 1000 }
