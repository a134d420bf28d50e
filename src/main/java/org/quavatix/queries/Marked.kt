/*
 * A text result with a packed id and a score, plus replaceable marks, empty by default, and an
 * analysis, null by default.
 */
package org.quavatix.queries

import org.quavatix.i18n.japanese.analysis.Analysis
import org.quavatix.i18n.japanese.analysis.Informable

class Marked(longId: Long, score: Float, charSequence: CharSequence, override var marks:List<Informable> = emptyList(), override var analysis: Analysis? = null) : Text(longId, score, charSequence), Markable
