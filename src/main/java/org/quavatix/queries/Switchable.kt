/*
 * Text that also offers a clicked variant and an integer clickable state.
 */
package org.quavatix.queries

interface Switchable:Textable{
    val clickedCharSequence:CharSequence
    val clickableState:Int
}
