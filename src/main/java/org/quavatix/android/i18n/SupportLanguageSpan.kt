/*
 * Carries a language code through HasLanguage without extending any platform span class.
 */
package org.quavatix.android.i18n

import org.quavatix.i18n.HasLanguage

class SupportLanguageSpan(override val language: String) : HasLanguage
