/*
 * Applies a user interface language list to a context. An empty list, or any entry that cannot
 * become a Locale, resets to the app's configured locale. A list equal to the current
 * configuration wraps the context unchanged. Otherwise the first language sets the default Locale
 * and the right-to-left flag, and a new configuration is either turned into a configuration
 * context (API 17 and up) or pushed into the resources (older).
 */
package org.quavatix.android

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat

import java.util.Locale

import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.widget.UserInterfaceLanguageAdapter
import org.quavatix.i18n.I18n
import org.quavatix.i18n.setAppDirectionRtl

@Suppress("DEPRECATION")
fun Context.wrap(languages: String): ContextWrapper {
    if (languages.isEmpty()) {
        return resetLocales(this, "")
    }

    // The current locales come from the application context's configuration, not from this
    // context.
    val configuration = appContext.resources.configuration
    // From API 24 every configured locale is converted and joined with I18n.join, so the
    // comparison only matches when the whole ordered list equals languages; older versions compare
    // the single locale string.
    return if ((if (Build.VERSION.SDK_INT >= 24)
                    configuration
                        .locales
                        .let { localeList ->
                            I18n.join(
                                    (0 until localeList.size())
                                        .map { UserInterfaceLanguageAdapter.toLocaleString(localeList[it]) })
                        }
                else
                    configuration
                        .locale
                        .toString()) == languages) {
        LocaleContextWrapper(this, languages)
    } else {
        // The first entry alone drives the default Locale and layout direction.
        val languageList = I18n.split(languages)
        // An unparseable first entry resets, and since languages is non-empty the saved
        // P.UI_LANGUAGE preference is cleared too.
        val locale = UserInterfaceLanguageAdapter.toLocale(languageList[0])
                ?: return resetLocales(this, languages)
        Locale.setDefault(locale)
        setAppDirectionRtl(TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL)
        return if (Build.VERSION.SDK_INT >= 17)
            createConfigurationContext(
                    Configuration(
                            configuration
                    )
                        .also {
                            // Every entry must parse here; the return inside map leaves wrap
                            // itself with a reset, not just the lambda.
                            if (Build.VERSION.SDK_INT >= 24) {
                                it
                                    .setLocales(
                                            LocaleList(
                                                    *languageList
                                                        .map { language ->
                                                            UserInterfaceLanguageAdapter
                                                                .toLocale(language)
                                                                    ?: return resetLocales(this, languages)
                                                        }
                                                        .toTypedArray()))
                            } else {
                                it
                                    .setLocale(
                                            locale)
                            }
                        })
                .let { LocaleContextWrapper(it, languages) }
        else
            with (configuration) {
                // Before API 17 the configuration object read from appContext is changed in place
                // and applied through the deprecated updateConfiguration, and the original context
                // is wrapped.
                this.locale = locale

                this@wrap
                    .resources
                    .updateConfiguration(
                            this,
                            appContext
                                .resources
                                .displayMetrics)

                LocaleContextWrapper(this@wrap, languages)
            }
    }
}

/**
 * Falls back to the app's first configured locale, keeping the default Locale and right-to-left
 * flag in line with it, and wraps the context unchanged with an empty language string.
 */
@Suppress("DEPRECATION")
private fun resetLocales(context: Context, languages: String): LocaleContextWrapper {
    // Only a non-empty request that failed clears the saved preference; the empty case leaves it
    // alone.
    if (languages.isNotEmpty())
        P.set(P.UI_LANGUAGE, "")

    val defaultLocale = if (Build.VERSION.SDK_INT >= 24)
        appContext
            .resources
            .configuration
            .locales[0]
    else
        appContext
            .resources
            .configuration
            .locale
    setAppDirectionRtl(TextUtilsCompat.getLayoutDirectionFromLocale(defaultLocale) == ViewCompat.LAYOUT_DIRECTION_RTL)
    // The default Locale is replaced only when it differs.
    if (Locale.getDefault() != defaultLocale) {
        Locale.setDefault(defaultLocale)
    }

    return LocaleContextWrapper(context, "")
}
