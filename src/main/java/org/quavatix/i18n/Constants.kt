/*
 * Top-level copies of the Japanese and English integer ids, computed through I18n.toInt when this
 * file's class loads.
 */
package org.quavatix.i18n

private var JAPANESE: String = I18n.JAPANESE

val JAPANESE_INT = I18n.toInt(JAPANESE)
val ENGLISH_INT = I18n.toInt(I18n.ENGLISH)
