/*
 * Orders CoreWordReading elements by their pri value, lowest first; other types fail the cast.
 */
package org.quavatix.dictionary

import java.util.Comparator
import org.quavatix.compress.decoders.CoreWordReading

private class PriComparator<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return (o1 as CoreWordReading).pri.compareTo((o2 as CoreWordReading).pri)
  }
}
