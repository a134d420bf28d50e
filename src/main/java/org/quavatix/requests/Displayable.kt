/*
 * Contract for anything that exposes its content as a CharSequence.
 */
package org.quavatix.requests

interface Displayable{
    val charSequence:CharSequence
}
