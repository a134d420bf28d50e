/*
 * A match result: a key and its position-to-limit span.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

interface Matchable {
    val key: String
    val position: Int
    val limit: Int
}
