/*
 * Plain value holding a favorite's type, alias and shortcut payload.
 */
package org.quavatix.favorites

data class Favorite(val type: Int, val alias: String, val shortcut: Any)
