/*
 * A `Text` with a zero float score, built from an id and a character sequence.
 */
package org.quavatix.dictionary.helper

import org.quavatix.queries.Text

class Meaning constructor(`is`: Int, id: Long, charSequence: CharSequence) : Text(id, 0F, charSequence)
