/*
 * Item whose ord gives bord when isOut is set, else position.
 */
package org.quavatix.i18n.japanese.ipadic.grammar

interface Ordable {
    val position: Int
    val limit: Int
    val bord: Int
    fun ord(isOut: Boolean): Int = when {
        isOut -> this.bord
        else -> this.position
    }
}
