/*
 * Base favorites entry: equality compares id, type, depth and alias, and hashCode mixes the same
 * four fields, so equal items hash alike.
 */
package org.quavatix.favorites

open class ItemBase(
    val id: TimeStamp,
    val type: Int,
    var depth: Int,
    var alias: String
) {
    override fun toString(): String {
        return "ItemBase(id:$id type:$type depth:$depth alias:$alias)"
    }

    /**
     * Subclass fields such as a group's end or a shortcut's data are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ItemBase) {
            return id == other.id
                    && type == other.type
                    && depth == other.depth
                    && alias == other.alias
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + depth
        result = 31 * result + alias.hashCode()
        return result
    }
}
