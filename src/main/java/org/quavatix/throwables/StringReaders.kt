/*
 * EMPTY is one shared StringReader, so reading or closing it affects every user.
 */
package org.quavatix.throwables

import java.io.StringReader

object StringReaders {
  val EMPTY = StringReader("")
}
