/*
 * Base result holding a packed id, a score and text; decoding comes from Listable's defaults.
 */
package org.quavatix.queries

open class Text(override val longId: Long, override val score:Float, override val charSequence: CharSequence):Textable, Listable
