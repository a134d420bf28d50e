/*
 * Exposes a packed 64-bit identifier, which Informable uses for ordering and flags.
 */
package org.quavatix.i18n.japanese.analysis

interface HasLongId {
    val longId: Long
}
