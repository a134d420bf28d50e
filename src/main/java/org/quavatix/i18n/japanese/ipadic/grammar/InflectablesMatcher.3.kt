package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.to
import org.quavatix.i18n.japanese.ipadic.va
import org.quavatix.i18n.japanese.ipadic.verb
import org.quavatix.i18n.japanese.ipadic.yoOrder
import org.quavatix.i18n.japanese.ipadic.you
import org.quavatix.i18n.japanese.ipadic.zu
import org.quavatix.i18n.japanese.ipadic.zuni

/**
 * Each value turns an Inflectables member or imported extension into a plain predicate that can be
 * stored and passed around like any other function value.
 */
val toCheck : (Inflectables)->Boolean = Inflectables::to
val vaCheck : (Inflectables)->Boolean = Inflectables::va
val verbCheck : (Inflectables)->Boolean = Inflectables::verb
val yoOrderCheck : (Inflectables)->Boolean = Inflectables::yoOrder
val youCheck : (Inflectables)->Boolean = Inflectables::you
val zuCheck : (Inflectables)->Boolean = Inflectables::zu
val zuniCheck : (Inflectables)->Boolean = Inflectables::zuni
