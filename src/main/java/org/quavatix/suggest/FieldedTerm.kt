/*
 * Pairs a field with a term; wildCardSearch defaults to false.
 */
package org.quavatix.suggest

data class FieldedTerm(val field: String, val term: String, val wildCardSearch: Boolean = false)
