/*
 * Renders a throwable's full printed stack trace, causes included, into a String.
 */
package org.quavatix.utils

@JvmName("toDebugOf")
fun toDebug(throwable: Throwable) = throwable.toDebug()

fun Throwable.toDebug(): String {
  val errors = java.io.StringWriter()
  this.printStackTrace(java.io.PrintWriter(errors))
  return errors.toString()
}
