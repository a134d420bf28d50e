/*
 * Declares a one-method contract, onBackHandled, that returns a Boolean to its caller.
 */
package org.quavatix.android.interfaces

interface HasInputWidget {
    fun onBackHandled(): Boolean
}
