package org.quavatix.setup

/**
 * Marker bound for what a Builder2 produces; it declares no members.
 */
interface Blueprint
