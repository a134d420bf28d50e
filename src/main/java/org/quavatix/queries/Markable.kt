/*
 * A listable result with text that also holds mutable marks and an optional analysis.
 */
package org.quavatix.queries

import org.quavatix.i18n.japanese.analysis.Analysis
import org.quavatix.i18n.japanese.analysis.Informable

interface Markable:Textable, Listable{
    var marks: List<Informable>
    var analysis : Analysis?

}
