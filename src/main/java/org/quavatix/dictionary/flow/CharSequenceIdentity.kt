/*
 * Identity function that returns the given char sequence itself, unchanged.
 */
package org.quavatix.dictionary.flow

internal val CharSequenceIdentity = { item : CharSequence -> item }
