package org.quavatix.i18n.japanese.ipadic

import org.quavatix.japanese.JPos

/** Map of jpos entities to positions in JPos.entityStrings.  This
 * assumes that the strings in entityStrings are distinct. */
val entityMap : Map<String,Int>
= HashMap<String, Int>(JPos.entityStrings.size).apply{
    JPos.entityStrings.forEachIndexed {
        // If two entity strings were equal, the later index would overwrite the earlier.
        i, e -> this[e] = i
    }
    // fails fast if the "uk" entity is missing
    this["uk"]!!
}
