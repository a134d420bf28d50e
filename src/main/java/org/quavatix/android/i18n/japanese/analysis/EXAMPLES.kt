/*
 * Memberless singleton object; no behaviour or state is defined here.
 */
package org.quavatix.android.i18n.japanese.analysis

object EXAMPLES
