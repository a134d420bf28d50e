/*
 * Passes its timestamp and text to Text, with 0f as the middle argument.
 */
package org.quavatix.dictionary.search

import org.quavatix.queries.Text

class Meaning(
    id: Int,
    timestamp: Long,
    charSequence: CharSequence
) : Text(timestamp, 0f, charSequence)
