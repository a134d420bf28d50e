/*
 * Drawer row data: group and child order numbers plus the displayed text.
 */
package org.quavatix.android.drawer

open class Drawerable(val groupOrd: Int,
                               val childOrd: Int,
                               val charSequence: CharSequence)
