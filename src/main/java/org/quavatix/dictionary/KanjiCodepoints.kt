/*
 * Turns a CoreWordReading into the Int sequence that codepointSequence yields for its keb field.
 */
package org.quavatix.dictionary

import org.quavatix.compress.decoders.CoreWordReading
import org.quavatix.throwables.codepointSequence

private object KanjiCodepoints : (CoreWordReading) -> Sequence<Int> {
  override fun invoke(reading: CoreWordReading): Sequence<Int> = reading.keb.codepointSequence()
}
