/*
 * Aliases for favorites ids, depths and indices, plus group type codes.
 */
package org.quavatix.favorites

typealias Depth = Int
typealias TimeStamp = Long
typealias FavListIndex = Int
typealias FavShortcut = Int
typealias FavShortcutId = Int

val GROUP = 0
val GROUP_END = -1
