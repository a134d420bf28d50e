/*
 * Holds a text size value that can be written only inside Size.
 */
package org.quavatix.android

object Size {

	var MICRO = 12f
		private set
}
