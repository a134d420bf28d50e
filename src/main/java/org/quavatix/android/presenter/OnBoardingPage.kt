package org.quavatix.android.presenter

import java.io.Serializable

/**
 * One onboarding page: its background colour, image and three texts (resource ids).
 */
data class OnBoardingPage(val background: Int, val image: Int, val header: Int, val subHeader1: Int, val subHeader2: Int) : Serializable
