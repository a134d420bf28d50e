/*
 * Hosts the onboarding flow: a ViewPager of fixed pages with a bottom panel whose buttons call
 * back into this view. Each attach to a window rebuilds the pages, panel, adapter and page
 * listener, and each detach tears them down. currentPage survives in between, so a reattached
 * pager returns to the same page. Page selection, whether by swiping or by the panel's next and
 * previous buttons, keeps currentPage and the panel's bar in step. Finishing or skipping clears
 * the onboarding preference and calls changeState on the activity.
 */
package org.quavatix.android.views

import android.animation.ArgbEvaluator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import org.quavatix.android.flow.changeState
import org.quavatix.android.init.P
import org.quavatix.android.presenter.OnBoardingBottomPanel
import org.quavatix.android.presenter.OnBoardingControlPanel
import org.quavatix.android.presenter.OnBoardingPage
import org.quavatix.android.presenter.SectionsPagerAdapter
import org.quavatix.android.unwrapAppCompatActivity
import org.quavatix.japanese.dictionary.R
import org.quavatix.throwables.safeReport

class OnBoardingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr),
        OnBoardingBottomPanel.PanelEventListener {
    //region data
    private var currentPage = 0
    /**
     * Both of these are set only between attach and detach, and are null otherwise.
     */
    private var viewPager: ViewPager? = null
    private var panelControl: OnBoardingControlPanel? = null
    //endregion

    //region lifecycle methods
    init {
        inflate(context, R.layout.view_onboarding, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val viewPager = findViewById<ViewPager>(R.id.viewPager)!!
        this.viewPager = viewPager

        // Each page gives a background colour, an image and three strings. The list order is the
        // page order, and the list size sets the panel's page count.
        val pages = listOf(
                OnBoardingPage(0xFFF0F4C3.toInt(), R.drawable.app_avatar,
                        R.string.onBoardingMeaningsLanguagesTitle, R.string.onBoardingMeaningsLanguagesSummary,
                        R.string.tipYouCanAlwaysChangeThisLater),
                                OnBoardingPage(0xFFB2EBF2.toInt(), R.drawable.ic_translate_tinted_24dp,
                                        R.string.aboutAuthor, R.string.aboutOlivierBindaSpartanEntertainmentValue,
                                        R.string.refSubGroup)

        )
        val panelControl = OnBoardingBottomPanel(viewPager.context,
                totalPageCount = pages.size).also {
            it.setListener(this)
            addView(it)
        }
        this.panelControl = panelControl

        val argbEvaluator = ArgbEvaluator()

        val context = viewPager.context
        // The adapter needs the fragment manager of the hosting AppCompatActivity, so this view
        // must sit inside one, or the !! throws.
        viewPager.adapter = SectionsPagerAdapter(context.unwrapAppCompatActivity()!!.supportFragmentManager, pages)
        viewPager.currentItem = currentPage
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            // positionOffset runs from 0 to 1 while moving from page position towards the next
            // page, so the colour is blended between the two. For example, at position 0 with
            // offset 0.5 the background is halfway between the first and second colours. On the
            // last page both ends use that page's own colour.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                /* color the background between selected pages */
                viewPager.setBackgroundColor(argbEvaluator.evaluate(positionOffset,
                        pages[position].background,
                        pages[if (position == pages.size - 1) position else position + 1].background) as Int)
            }

            override fun onPageSelected(position: Int) {
                currentPage = position

                panelControl.updateBar(currentPage)
            }
        })

        // The listener fires only on later changes, so the bar is set once here for the restored
        // page.
        panelControl.updateBar(currentPage)
    }

    override fun onDetachedFromWindow() {
        // Unsubscribes and removes the panel and the pager's listener, which the next attach adds
        // again, and drops both references, so a detached view holds neither.
        panelControl?.subscription?.unsubscribe()
        panelControl?.subscription = null
        (panelControl as? View)?.let { removeView(it) }
        viewPager?.clearOnPageChangeListeners()
        viewPager = null
        panelControl = null

        super.onDetachedFromWindow()
    }
    //endregion

    //region PanelEventListener
    override fun onFinishedClicked() {
        // The flag is written before changeState is called, and the call is wrapped in safeReport
        // with its own label.
        P.set(P.APP_USER_NEEDS_ONBOARDING, false)
        safeReport("onFinishedClicked") { context?.unwrapAppCompatActivity()?.changeState() }
    }

    override fun onSkipClicked() {
        P.set(P.APP_USER_NEEDS_ONBOARDING, false)
        safeReport("onSkipClicked") { context?.unwrapAppCompatActivity()?.changeState() }
    }

    override fun onNextClicked() {
        // currentPage moves first to give the target index, and onPageSelected then stores the
        // same position again.
        val page = ++currentPage
        viewPager?.setCurrentItem(page, true)
    }

    override fun onPreviousClicked() {
        val page = --currentPage
        viewPager?.setCurrentItem(page, true)
    }
    //endregion
}
