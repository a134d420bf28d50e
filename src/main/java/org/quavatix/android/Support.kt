/*
 * Version-dependent wrappers that call the newer Android API when Build.VERSION.SDK_INT allows it
 * and an older equivalent otherwise, so callers never branch on the API level themselves.
 */
package org.quavatix.android

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.io.File

import org.quavatix.android.i18n.LanguageSpan
import org.quavatix.android.i18n.SupportLanguageSpan
import org.quavatix.i18n.HasLanguage

/**
 * Chooses the platform span from API 17 and the support span below it.
 */
fun languageSpan(language: String): HasLanguage =
    if (Build.VERSION.SDK_INT >= 17) LanguageSpan(language) else SupportLanguageSpan(language)

/**
 * True only when the storage holding this file reports MEDIA_MOUNTED. Below API 19 it checks the
 * primary external storage instead, whatever this file is.
 */
@SuppressLint("NewApi")
fun File.supportIsWritable(): Boolean =
        if (Build.VERSION.SDK_INT >= 21) {
            Environment.getExternalStorageState(this) == Environment.MEDIA_MOUNTED
        } else if (Build.VERSION.SDK_INT >= 19) {
            Environment.getStorageState(this) == Environment.MEDIA_MOUNTED
        } else {
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        }

@SuppressLint("NewApi")
fun Context.supportExternalFilesDirs(type: String?): List<File> = when {
    // The array can hold null entries for volumes that are unavailable, so those are dropped.
    Build.VERSION.SDK_INT >= 19 -> getExternalFilesDirs(type).filterNotNull()
    else -> listOfNotNull(getExternalFilesDir(type))
}

fun TextView.supportSetCompoundDrawablesRelativeWithIntrinsicBounds(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
) {
    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, start, top, end, bottom)
}

/**
 * Below API 11, the activity is restarted by finishing it and starting it again with its own
 * intent.
 */
@SuppressLint("NewApi")
fun supportRecreate(activity: Activity) = with(activity) {
    if (Build.VERSION.SDK_INT >= 11) recreate()
    else {
        val intent = this.intent
        finish()
        startActivity(intent)
    }
}

fun Fragment.getSupportActivity(): FragmentActivity? = activity

/**
 * Uses the background property from API 16 and the older setter below it.
 */
@SuppressLint("NewApi")
fun View.setBackgroundSupport(drawable: Drawable?) {
    when {
        Build.VERSION.SDK_INT >= 16 -> background = drawable
        else -> setBackgroundDrawable(drawable)
    }
}

@SuppressLint("NewApi")
fun ViewTreeObserver.supportRemoveOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    if (Build.VERSION.SDK_INT < 16) {
        @Suppress("DEPRECATION")
        removeGlobalOnLayoutListener(listener)
    } else {
        removeOnGlobalLayoutListener(listener)
    }
}
