package org.quavatix.android.i18n.japanese.analysis

import org.quavatix.i18n.japanese.analysis.Informable

/**
 * Pairs an [Informable] with its [CharSequence] representation.
 */
data class InformableCharSequencePair(val informable : Informable, val charSequence : CharSequence)
