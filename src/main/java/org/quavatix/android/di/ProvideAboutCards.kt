package org.quavatix.android.di

import android.content.Context
import org.quavatix.android.adapter.Card

/**
 * Builds the about screen's cards for a context.
 */
interface ProvideAboutCards {
    fun aboutCards(): (Context) -> Array<Card>
}
