/*
 * Sends throwable reports through a replaceable global strategy, and by default every report goes
 * to L.error whatever its target.
 */
package org.quavatix.throwables

import org.quavatix.L

val THROWABLE_TO_LOGS = 8
val THROWABLE_TO_USERS = 4
val  THROWABLE_TO_DEVS = 16

private val POST_THROWABLES_TO_LOG = object : ThrowableReporterStrategy {
    override fun report(throwable: Throwable, message: String?, target: Int) {
        L.error(message, throwable)

    }
}
/**
 * Reassigning this changes where every later report goes.
 */
var throwableReporterStrategy: ThrowableReporterStrategy =
    POST_THROWABLES_TO_LOG

fun Throwable.report(message: String, target: Int) {
    throwableReporterStrategy.report( this,  message, target)
}
/**
 * JvmName keeps this function apart from the extension below, which would otherwise have the same
 * JVM signature.
 */
@JvmName("reportDevsOf")
fun reportDevs(throwable: Throwable, message: String) = throwable.reportDevs(message)

fun  Throwable.reportDevs(message: String) {
    report(message, THROWABLE_TO_DEVS)
}
