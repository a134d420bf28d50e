/*
 * A horizontal bar pinned to the bottom of a RelativeLayout parent, holding skip, previous, a row
 * of page dots, next and done. Each button forwards its click to the listener given to
 * setListener, and does nothing while none is set. The host calls updateBar with each shown page
 * index: it switches which buttons show, redraws the dots, and restarts a shake animation on the
 * button that moves forward, cancelling the one held in subscription.
 */
package org.quavatix.android.presenter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import org.quavatix.android.animatedSubscription
import org.quavatix.japanese.dictionary.R
import rx.Subscription

/**
 * The bar under the onboarding pages: skip, previous, the page dots, next, and done on the last page.
 */
class OnBoardingBottomPanel(context: Context, private val totalPageCount: Int) : LinearLayout(context), OnBoardingControlPanel {

    interface PanelEventListener {
        fun onFinishedClicked()
        fun onSkipClicked()
        fun onNextClicked()
        fun onPreviousClicked()
    }

    private var listener: PanelEventListener? = null

    override var subscription: Subscription? = null

    /**
     * The button helper adds each child as it is created, so the order of these declarations is
     * the left-to-right order on screen.
     */
    private val skip = button(R.string.luceneSkip) { it.onSkipClicked() }
    private val previous = button(R.string.tipPrevious) { it.onPreviousClicked() }
    /**
     * Zero width with weight 1 gives the dots all the width the buttons leave, which centres them
     * between previous and next.
     */
    private val dots = TextView(context).apply { gravity = Gravity.CENTER }.also { addView(it, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
    private val next = button(R.string.tipNext) { it.onNextClicked() }
    private val finish = button(R.string.actionDone) { it.onFinishedClicked() }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // These params only take effect in a RelativeLayout parent, where ALIGN_PARENT_BOTTOM
        // keeps the bar at the bottom.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
    }

    private fun button(text: Int, click: (PanelEventListener) -> Unit) = Button(context).also {
        it.setText(text)
        // The listener is read at click time, so it can be set or cleared after the buttons exist.
        it.setOnClickListener { listener?.let(click) }
        addView(it)
    }

    fun setListener(listener: PanelEventListener?) {
        this.listener = listener
    }

    /**
     * Shows the controls that fit the page, and shakes the button that goes forward.
     */
    override fun updateBar(page: Int) {
        // With totalPageCount 3, page 2 is the last page: skip turns invisible but keeps its
        // space, next hides and finish shows. On page 0 previous is gone. Any index past the end
        // also counts as last.
        val last = page >= totalPageCount - 1
        skip.visibility = if (last) View.INVISIBLE else View.VISIBLE
        previous.visibility = if (page > 0) View.VISIBLE else View.GONE
        next.visibility = if (last) View.GONE else View.VISIBLE
        finish.visibility = if (last) View.VISIBLE else View.GONE
        // For page 1 of 3, this gives "○ ● ○".
        dots.text = (0 until totalPageCount).joinToString(" ") { if (it == page) "●" else "○" }
        // Stops the earlier shake so that only one animation runs at a time.
        subscription?.unsubscribe()
        subscription = (if (last) finish else next).animatedSubscription(Techniques.Shake)
    }
}
