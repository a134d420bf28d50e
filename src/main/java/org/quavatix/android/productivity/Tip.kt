/*
 * Holds one tip's id, feature, group, use count and last-use value; the last two can only be
 * changed inside this class.
 */
package org.quavatix.android.productivity

class Tip(val id: Int, val feature: CharSequence,
               val group: CharSequence, used : Int = 0, lastUsed: Long = 0L) {
    var used : Int = used
        private set
    var lastUsed : Long = lastUsed
        private set
}
