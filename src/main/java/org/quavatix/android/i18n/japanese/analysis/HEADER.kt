/*
 * Memberless singleton; GrammarInfoViewHolder reads where this object's span ends.
 */
package org.quavatix.android.i18n.japanese.analysis

object HEADER
