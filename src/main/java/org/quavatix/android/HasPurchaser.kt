/*
 * Marks a component that exposes a Purchaser.
 */
package org.quavatix.android

interface HasPurchaser {
    val purchaser: Purchaser
}
