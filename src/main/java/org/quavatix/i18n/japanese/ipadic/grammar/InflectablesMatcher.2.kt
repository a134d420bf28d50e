package org.quavatix.i18n.japanese.ipadic.grammar

import org.quavatix.i18n.japanese.ipadic.E
import org.quavatix.i18n.japanese.ipadic.Inflectables
import org.quavatix.i18n.japanese.ipadic.T
import org.quavatix.i18n.japanese.ipadic.a
import org.quavatix.i18n.japanese.ipadic.adjectiv
import org.quavatix.i18n.japanese.ipadic.attributiv
import org.quavatix.i18n.japanese.ipadic.causativ
import org.quavatix.i18n.japanese.ipadic.conditional
import org.quavatix.i18n.japanese.ipadic.copula
import org.quavatix.i18n.japanese.ipadic.eba
import org.quavatix.i18n.japanese.ipadic.formal
import org.quavatix.i18n.japanese.ipadic.i
import org.quavatix.i18n.japanese.ipadic.imperativ
import org.quavatix.i18n.japanese.ipadic.it
import org.quavatix.i18n.japanese.ipadic.ku
import org.quavatix.i18n.japanese.ipadic.mai
import org.quavatix.i18n.japanese.ipadic.masu

internal val A: (Inflectables) -> Boolean = ::a

/**
 * Explicit imports take priority over declarations in this package, so ::E names the imported E
 * rather than this property.
 */
internal val E: (Inflectables) -> Boolean = ::E

internal val I: (Inflectables) -> Boolean = ::i

internal val T: (Inflectables) -> Boolean = ::T

internal val adjectiv: (Inflectables) -> Boolean = ::adjectiv

internal val attributiv: (Inflectables) -> Boolean = ::attributiv

internal val causativ: (Inflectables) -> Boolean = ::causativ

internal val conditional: (Inflectables) -> Boolean = ::conditional

internal val copula: (Inflectables) -> Boolean = ::copula

internal val eba: (Inflectables) -> Boolean = ::eba

internal val formal: (Inflectables) -> Boolean = ::formal

internal val imperativ: (Inflectables) -> Boolean = ::imperativ

internal val it: (Inflectables) -> Boolean = ::it

internal val ku: (Inflectables) -> Boolean = ::ku

internal val mai: (Inflectables) -> Boolean = ::mai

internal val masu: (Inflectables) -> Boolean = ::masu
