package org.quavatix.setup

/**
 * Bound for what a Builder2 produces: what it was built from.
 */
interface Blueprint {
    val blueprint: String
}
