/*
 * Extends Displayable with a header length and a collapsed flag.
 */
package org.quavatix.requests

interface Collapsable:Displayable{
    val headerLength:Int
    val isCollapsed:Boolean
}
