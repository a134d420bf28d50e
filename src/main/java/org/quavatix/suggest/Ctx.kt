/*
 * Bundles a parsed input, the query built from it (possibly null) and any exception, and reads at
 * construction the term under the cursor from the parsable's parallel starts, limits, sets and
 * lists arrays. When termOrd() returns NO_TERM, termStart and termLimit fall back to 0 and fields
 * and suggestions to empty collections.
 */
package org.quavatix.suggest

import org.apache.lucene.search.Query

/**
 * Contains all the information that would be needed to compile a suggestion.
 */
class Ctx(
  val parsable: Optimizable,
  val query: Query?,
  val exception: Exception? = null
) {
  val string: String = parsable.string

  val cursor: Int = parsable.cursor

  val termOrd: Int = parsable.termOrd()

  val termStart: Int = if (termOrd == Optimizable.NO_TERM) 0 else parsable.starts[termOrd]

  val termLimit: Int = if (termOrd == Optimizable.NO_TERM) 0 else parsable.limits[termOrd]

  val fields: Set<String> = if (termOrd == Optimizable.NO_TERM) emptySet() else parsable.sets[termOrd]

  val suggestions: List<Suggestion> = if (termOrd == Optimizable.NO_TERM) emptyList() else parsable.lists[termOrd]

  val isAtTerm: Boolean
    get() = termOrd != Optimizable.NO_TERM

  /**
   * Equality and hashCode use only parsable, query and exception, because every other property is
   * read from parsable at construction.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Ctx) return false

    if (parsable != other.parsable) return false
    if (query != other.query) return false
    if (exception != other.exception) return false

    return true
  }

  override fun hashCode(): Int {
    var result = parsable.hashCode()
    result = 31 * result + (query?.hashCode() ?: 0)
    result = 31 * result + (exception?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "Ctx(parsable=$parsable, query=$query, exception=$exception)"
  }

}
