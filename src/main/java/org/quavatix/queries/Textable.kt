/*
 * Anything that exposes its text as one CharSequence.
 */
package org.quavatix.queries

interface Textable {
    val charSequence:CharSequence
}
