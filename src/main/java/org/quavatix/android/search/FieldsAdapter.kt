/*
 * Concrete adapter that uses the base behaviour and keeps an empty blankList.
 */
package org.quavatix.android.search

import android.content.Context

class FieldsAdapter(
    mergedFieldToLocalized: (Context, String) -> CharSequence = { _, f -> f }
) : BaseFieldsAdapter(mergedFieldToLocalized)
