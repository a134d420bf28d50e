/*
 * Wraps a call so that any Exception it throws becomes a null result. The variants differ only in
 * what happens to the failure: it is logged as an error, logged as a lazily built info message,
 * dropped, or passed to report with a filter and a set of delivery flags. Throwables that are not
 * Exceptions, such as Errors, still propagate. A null returned by the call itself looks the same
 * as a failure.
 */
package org.quavatix.throwables

import org.quavatix.L

fun <T> safeGet(get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    L.error("SafeGet exception !", e)
    rtn = null
  }
  return rtn
}

/**
 * The message lambda runs only when action throws, and the exception itself is not logged.
 */
fun <T> safeInfoGet(lazyMessage: () -> String, action: () -> T?): T? {
  var rtn: T?
  try {
    rtn = action()
  } catch(e: Exception) {
    L.info(lazyMessage())
    rtn = null
  }
  return rtn
}

fun <T> silentSafeGet(get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    rtn = null
  }
  return rtn
}

/**
 * Returns i unchanged when test accepts it; otherwise it throws, so guard(-1) { it >= 0 } fails
 * with "Bad value : -1".
 */
fun guard(i: Int, test: (Int) -> Boolean): Int =
    if(test(i)) i else throw Exception("Bad value : $i")

fun <T> safeGetOrSwallow(get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    rtn = null
  }
  return rtn
}

fun <T> safeAll(filter: String, get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    // The flags are ORed into one bit mask; unlike the two variants below, this one also includes
    // THROWABLE_TO_USERS.
    e.report(filter, THROWABLE_TO_DEVS or THROWABLE_TO_LOGS or THROWABLE_TO_USERS)
    rtn = null
  }
  return rtn

}

fun <T> safeGetOrLogAndDevs(filter: String, get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    e.report(filter, THROWABLE_TO_DEVS or THROWABLE_TO_LOGS)
    rtn = null
  }
  return rtn
}

fun <T> safeReport(filter: String, get: () -> T?): T? {
  var rtn: T?
  try {
    rtn = get()
  } catch(e: Exception) {
    e.report(filter, THROWABLE_TO_DEVS or THROWABLE_TO_LOGS)
    rtn = null
  }
  return rtn
}
