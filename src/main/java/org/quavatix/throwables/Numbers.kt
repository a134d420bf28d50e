/*
 * Reads signed Byte and Short values as unsigned Ints, so byte -1 gives 255.
 */
package org.quavatix.throwables

inline fun Byte.toUByte(): Int{ return toInt() and 0xFF }

inline fun Short.toUShort(): Int{ return toInt() and 0xFFFF }
