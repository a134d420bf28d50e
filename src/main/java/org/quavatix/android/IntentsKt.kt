/*
 * Builds one intent per package whose activities handle an action and MIME type, then makes a
 * chooser whose target is the last of those intents and whose remaining ones become initial
 * choices.
 */
package org.quavatix.android

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Parcelable

import java.util.ArrayList

import org.quavatix.android.init.appContext

inline fun buildIntentList(
        action: String,
        kind: String,
        transform: (String) -> Intent?
) =
    ArrayList<Intent>()
        .also { list ->
            val sendIntent = Intent(action)

            sendIntent
                .type = kind

            (appContext.packageManager
             ?.queryIntentActivities(
                     sendIntent,
                     PackageManager.MATCH_DEFAULT_ONLY)
             ?: emptyList())
                .forEach {
                    // Entries without activityInfo or package name are skipped, and so is any
                    // package for which transform returns null.
                    it
                        .activityInfo
                        ?.packageName
                        ?.let(transform)
                        ?.let(list::add)
                }
        }

/**
 * The list must be non-empty, since removeAt on an empty list throws, and it is modified: with
 * three intents, the third becomes the chooser target and the first two go into
 * EXTRA_INITIAL_INTENTS.
 */
inline fun buildCustomChooser(
        chooserTitle: CharSequence,
        list: ArrayList<Intent>
) =
    Intent
        .createChooser(
                list
                    .removeAt(
                            list.lastIndex),
                chooserTitle)
        .also {
            it
                .putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        Array<Parcelable>(list.size) { index ->
                            list[index]
                        })
        }
