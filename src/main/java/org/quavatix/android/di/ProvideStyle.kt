package org.quavatix.android.di

import org.quavatix.android.info.ProvideCoreStyle

/**
 * A component that provides the style the views draw with.
 */
interface ProvideStyle {
    fun style(): ProvideCoreStyle
}
