package org.quavatix.android.di

/**
 * A component that provides the about screen's cards.
 */
interface ProvideProvideAboutCards {
    fun provideAboutCards(): ProvideAboutCards
}
