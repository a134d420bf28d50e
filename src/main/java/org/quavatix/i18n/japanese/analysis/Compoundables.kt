/*
 * Scores flags: a set sign bit adds 1, and all other bits zero adds 2.
 */
package org.quavatix.i18n.japanese.analysis

fun matchResult(i:Int) = (if(i and Int.MIN_VALUE == 0)  0 else  1 ) + (if (i and Int.MAX_VALUE == 0) 2 else 0)
