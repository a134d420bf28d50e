/*
 * Abstract base holding a StringBuilder that throws if read before it is assigned.
 */
package org.quavatix.i18n.japanese

import kotlin.properties.Delegates

abstract class Verb {
    open var s: StringBuilder by Delegates.notNull()
}
