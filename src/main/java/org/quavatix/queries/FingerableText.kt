/*
 * A Text result that is also Fingerable, adding no members.
 */
package org.quavatix.queries

class FingerableText(
    id: Long,
    score: Float,
    charSequence: CharSequence
) : Text(id, score, charSequence), Fingerable
