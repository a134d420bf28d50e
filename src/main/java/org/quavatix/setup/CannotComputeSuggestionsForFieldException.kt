/*
 * An error naming the field whose suggestions could not be computed.
 */
package org.quavatix.setup

class CannotComputeSuggestionsForFieldException(val field: String) : Exception("Cannot compute suggestions for field $field")
