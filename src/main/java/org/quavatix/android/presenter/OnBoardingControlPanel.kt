package org.quavatix.android.presenter

import rx.Subscription

/**
 * The onboarding controls: they follow the shown page, and may run an animation until unsubscribed.
 */
interface OnBoardingControlPanel {
    var subscription: Subscription?
    fun updateBar(page: Int)
}
