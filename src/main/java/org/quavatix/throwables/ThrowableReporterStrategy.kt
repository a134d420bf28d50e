package org.quavatix.throwables

/**
 * Strategy used to report throwables.
 */
interface ThrowableReporterStrategy {
  /**
   * filter may be null; flags is a bit set combined with or.
   */
  fun report(throwable: Throwable, filter: String?, flags: Int)
}
