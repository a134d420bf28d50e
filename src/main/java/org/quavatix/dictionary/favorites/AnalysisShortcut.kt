/*
 * Holds the text of an analysis favorite, which jump opens directly on an analysis screen.
 */
package org.quavatix.dictionary.favorites

class AnalysisShortcut(val text : String) {
	companion object
}
