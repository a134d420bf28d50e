/*
 * Maps a merged field name to its localized label for a context, always checking against
 * Japanese.mergedFieldSet.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import org.quavatix.dictionary.Japanese

internal val FieldsAdapterLocalizer = {ctx: Context, mergedField: String  -> Japanese.mergedfieldToLocalized(ctx, mergedField, Japanese.mergedFieldSet) }
