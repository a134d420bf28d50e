/*
 * Value type for a reference entry, which can only be constructed inside its module.
 */
package org.quavatix.android.drawer

/**
 * examples is private but still counts in equals and hashCode.
 */
data class Reference internal constructor(val key: String, val resId: Int,
                                          val group: Int,
                                          val subGroup: Int = 100,
                                          private val examples: List<String> = emptyList())
