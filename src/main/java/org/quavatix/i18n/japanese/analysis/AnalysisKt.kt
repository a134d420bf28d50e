/*
 * Sets the Java facade name and defines integer tags for word, grammar, compoundable and phantom
 * info.
 */
@file:JvmName("AnalysisKt")

package org.quavatix.i18n.japanese.analysis

val WORD_INFO = 3
val GRAMMAR_INFO = 4
val COMPOUNDABLE_INFO = -1
val PHANTOM_INFO = -2
