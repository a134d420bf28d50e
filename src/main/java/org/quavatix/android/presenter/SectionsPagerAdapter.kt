package org.quavatix.android.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One fragment a page: the first page picks the meaning languages, the second the Japanese display.
 */
@Suppress("DEPRECATION")
class SectionsPagerAdapter(fm: FragmentManager, private val pages: List<OnBoardingPage>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment =
        FragmentPlaceHolder.newInstance(pages[position], if (position == 0) TYPE_LANGUAGES else TYPE_JAPANESE_DISPLAY)

    override fun getCount(): Int = pages.size

    private companion object {
        const val TYPE_JAPANESE_DISPLAY = 0
        const val TYPE_LANGUAGES = 1
    }
}
