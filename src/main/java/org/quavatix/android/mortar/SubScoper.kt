/*
 * Mutable holder for a single component reference of any type.
 */
package org.quavatix.android.mortar

class SubScoper( var component: Any? )
