/*
 * Pairs a requirement's display text with a check that runs each time isOk is called.
 */
package org.quavatix.android.purchases

open class Requirement(val charSequence: CharSequence, val isOk: () -> Boolean)
