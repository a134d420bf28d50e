/*
 * A tip row holding a sample query, its result and a premium flag.
 */
package org.quavatix.dictionary.tips

class QueryItem(val query: CharSequence, val result: CharSequence, val isPremium: Boolean): Item {

}
