/*
 * An inflatable that hands itself to a visitor, which returns the inflatable to decode further
 * into.
 */
package org.quavatix.compress.decoders

import org.quavatix.compress.Inflatable

interface CoreAcceptor<T> : Inflatable{
    fun accept(visitor: T): Inflatable
}
