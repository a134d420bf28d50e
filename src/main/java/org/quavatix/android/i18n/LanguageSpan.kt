/*
 * A LocaleSpan set to the locale I18n.localeFor gives, also exposing the language code.
 */
package org.quavatix.android.i18n

import android.annotation.TargetApi
import android.text.style.LocaleSpan
import org.quavatix.i18n.HasLanguage
import org.quavatix.i18n.I18n

@TargetApi(17)
class LanguageSpan(override val language: String) : LocaleSpan(I18n.localeFor(language)), HasLanguage
