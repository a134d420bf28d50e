/*
 * Marker interface extending Textable, adding no members of its own.
 */
package org.quavatix.queries

interface Linkable: Textable
