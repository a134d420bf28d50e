/*
 * Carries marks and analysis like Marked, but builds on ListableLucene, so its id is packed from
 * parts and it can enter ListableLuceneCache.
 */
package org.quavatix.queries

import org.quavatix.i18n.japanese.analysis.Analysis
import org.quavatix.i18n.japanese.analysis.Informable

class MarkedLucene(groupChild: Int, docType:Int, docId:Int, score:Float, override val charSequence: CharSequence, override var marks:List<Informable> = emptyList(), override var analysis: Analysis? = null):ListableLucene(groupChild, docType, docId, score, charSequence), Markable
