/*
 * Marks a Linkable kind of result and declares no members of its own.
 */
package org.quavatix.queries

interface Fingerable: Linkable
