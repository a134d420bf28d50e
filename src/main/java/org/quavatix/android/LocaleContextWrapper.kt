/*
 * Marks a context as produced by wrap; it adds no members over ContextWrapper.
 */
package org.quavatix.android

import android.content.Context
import android.content.ContextWrapper

class LocaleContextWrapper(
        base: Context,
        languages: String
) : ContextWrapper(base)
