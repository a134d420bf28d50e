/*
 * Contract for any component that can hand back its selection as a CharSequence.
 */
package org.quavatix.android.interfaces

interface HasSelection {
    fun selection(): CharSequence
}
