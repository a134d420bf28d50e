/*
 * Compatibility helpers over Android API differences: text locale access that only works from API
 * 17 (JELLY_BEAN_MR1), theme attribute and color lookups that fall back to name-based resolution
 * before Lollipop, and relative padding through ViewCompat.
 */
package org.quavatix.android

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import java.util.Locale

inline fun Paint.setSupportTextLocale(value: Locale) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
       setTextLocale(value)
}

/**
 * Below API 17 the getter reports Locale.JAPANESE rather than any real text locale, and the setter
 * does nothing, so reading back a value just set is not reliable there.
 */
inline var TextView.supportTextLocale: Locale
    get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            textLocale
        else
            Locale.JAPANESE

    set(value) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        setTextLocale(value)
    else Unit

fun Context.themeAccentColor(): Int =
        TypedValue()
            .also {
                // Before Lollipop the accent attribute is found by the name "colorAccent" in the
                // app's own package; if it is missing, getIdentifier gives 0, resolution fails and
                // the untouched TypedValue data of 0 is returned.
                this
                    .theme
                    .resolveAttribute(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                android.R.attr.colorAccent
                            else
                                resources.getIdentifier(
                                        "colorAccent",
                                        "attr",
                                        packageName),
                            it,
                            true)
            }
            .data

fun Context.attrColor(attr: Int): Int =
    TypedValue()
        .also {
            this
                .theme
                .resolveAttribute(
                        attr,
                        it,
                        true)
        }
        .data

/**
 * Returns a color resource id, not a resolved color value, defaulting to android.R.color.black
 * when the attribute holds no resource; the array is recycled after the read.
 */
fun Context.color(attr: Int): Int =
    theme
        .obtainStyledAttributes(intArrayOf(attr))
        .let { array ->
            array
                .getResourceId(
                        0,
                        android.R.color.black)
                .also {
                    array.recycle()
                }
        }

/**
 * Builds a throwaway TextView only to read the default text color that this context's theme gives
 * it.
 */
fun Context.textColor(): Int =
        TextView(this)
            .currentTextColor

inline fun View.supportSetPaddingRelative(
        paddingStart: Int,
        paddingTop: Int,
        paddingEnd: Int,
        paddingBottom: Int
) =
    ViewCompat.setPaddingRelative(
            this,
            paddingStart,
            paddingTop,
            paddingEnd,
            paddingBottom)
