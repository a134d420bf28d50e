package org.quavatix.android.di

import org.quavatix.android.views.IntroView

/**
 * A component that sets an IntroView's builder.
 */
interface InjectIntroView {
    fun inject(introView: IntroView)
}
