/*
 * Builds a feature-discovery overlay: a full-size FrameLayout placed over a root view group,
 * holding an OverlayView that draws shapes around target views, plus an optional inflated layout,
 * hint texts and animated finger images. The constructor first removes any earlier overlay found
 * by tag, then adds the container hidden and transparent; show fades it in, and dismiss fades it
 * out, removes it and notifies the listener. While the container is attached it listens to global
 * layout, comparing each tracked view's bounds with a stored snapshot and calling that entry's
 * callback when they differ. Detaching drops the layout listener and unsubscribes the held
 * subscription.
 */
package org.quavatix.android.discovery

import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.quavatix.android.App
import org.quavatix.android.discovery.shapes.ShadowingCircle
import org.quavatix.android.discovery.shapes.ShadowingRoundRect
import org.quavatix.android.init.appDensity
import org.quavatix.android.supportRemoveOnGlobalLayoutListener
import org.quavatix.android.views.isDescendantOf
import org.quavatix.japanese.dictionary.R

import rx.Subscription

class Overlay(val rootViewGroup : ViewGroup, layoutId : Int) : View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    interface Listener {
        fun onDismissed()
    }

    companion object {
        var TAG = "Overlays"
            private set
        private var DEFAULT_SCALING_RATIO = 1.5f
        /**
         * Removes the tagged container if it is a direct child of the root, so a new overlay
         * replaces an old one instead of stacking on it.
         */
        fun clear(rootViewGroup: ViewGroup) = rootViewGroup.findViewWithTag<View>(TAG)?.let { rootViewGroup.removeView(it) }
    }

    var listener : Listener? = null
    var subscription : Subscription? = null

    private val overlayContainer = FrameLayout(rootViewGroup.context)
    private val overlayView = OverlayView(rootViewGroup.context)

    /**
     * Last-seen geometry of each tracked view; entries are replaced in place on change, never
     * removed.
     */
    private val boundsList = ArrayList<Bounds>()

    /**
     * view is a supplier, so the target can be looked up again on each layout pass and may return
     * null.
     */
    data class Bounds(val view: () -> View?, val left : Int, val top : Int, val width : Int, val height : Int, val visibility : Int, val callBack : (View) -> Unit )

    override fun onGlobalLayout() {

        // The shapes are refreshed and redrawn on every layout pass, whether or not any tracked
        // entry changed.
        overlayView.refreshLayout()
        overlayView.invalidate()

        var dirty = false
        boundsList.forEachIndexed { index, bounds ->
            val realView = bounds.view()
            if (realView != null) {
                // A new entry starts with left and width -1 and GONE, so a visible view at left 0
                // and width 120 differs and gets its first callback here.
                if ((realView.left != bounds.left) ||
                        (realView.width != bounds.width) ||
                        (realView.top != bounds.top) ||
                        (realView.height != bounds.height) ||
                        (realView.visibility != bounds.visibility)
                        ) {
                    dirty = true
                    bounds.callBack(realView)
                    // Storing the new geometry makes the callback fire once per change rather than
                    // on every pass.
                    boundsList[index] = bounds.copy(left = realView.left, top = realView.top, width = realView.width, height = realView.height, visibility = realView.visibility)
                }
            }
        }
        // The container is redrawn only when at least one tracked view moved, resized or changed
        // visibility.
        if (dirty) overlayContainer.invalidate()
    }

    init {
        clear(rootViewGroup)
        overlayContainer.tag = TAG
        // It stays hidden and fully transparent until show runs.
        overlayContainer.visibility = View.GONE
        ViewCompat.setAlpha(overlayContainer, 0f)

        // Registered before the container joins the root, so attaching to a window starts layout
        // tracking.
        overlayContainer.addOnAttachStateChangeListener(this)

        // Added first, the shape view draws beneath the inflated layout, hints and finger images
        // added later.
        overlayContainer.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        rootViewGroup.addView(overlayContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Zero means no extra layout; inflating with attachToRoot false and adding it by hand
        // gives it MATCH_PARENT size.
        if (layoutId != 0) {
            LayoutInflater.from(overlayView.context).inflate(layoutId, overlayContainer, false).let {
                overlayContainer.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View?) {
        if (v == overlayContainer) {
            // Stops layout callbacks so a detached overlay does no more work.
            overlayContainer.viewTreeObserver?.supportRemoveOnGlobalLayoutListener(this)
            subscription?.unsubscribe()
            subscription = null
        }
    }

    override fun onViewAttachedToWindow(p0: View?) {
        if (p0 == overlayContainer) {
            // One pass right away positions tracked views before the first layout callback
            // arrives.
            onGlobalLayout()
            overlayContainer.viewTreeObserver?.addOnGlobalLayoutListener(this)
        }
    }

    fun dismiss() {
        ViewCompat.animate(overlayContainer).apply {
            alpha(0f)
            duration = overlayContainer.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
            setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View?) {
                    super.onAnimationEnd(view)
                    (view!!.parent as? ViewGroup)?.let {
                        it.removeView(view)
                    }
                    listener?.onDismissed()
                }
            })
            start()
        }
    }

    /**
     * Looks only inside the container, so the id must come from the inflated layout; a missing id
     * is ignored.
     */
    fun withDismissView(viewId : Int) {
        overlayContainer?.findViewById<View>(viewId)?.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    fun show() {
        overlayContainer?.run {
            visibility = View.VISIBLE
            ViewCompat.animate(this).apply {
                alpha(1f)
                // Fades in over the platform long animation time, while dismiss uses the medium
                // time.
                duration = this@run.resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            }.start()
            // Tapping the container itself dismisses; children that handle clicks keep their own
            // taps.
            setOnClickListener {
                dismiss()
            }
        }
    }

    // callBack runs whenever the tracked view's bounds or visibility change
    fun track( view : () -> View, callBack : (View) -> Unit ) {
        // Sentinel snapshot that the first real layout always differs from, as worked above.
        boundsList.add(Bounds( view, -1, 0, -1, 0, View.GONE, callBack))
    }

    fun textView(id: Int): TextView? = on(id) as? TextView

    /**
     * Searches the whole root, not just the overlay, so app views can be targeted.
     */
    fun on(id: Int): View? = rootViewGroup.findViewById(id)

    fun onNavigationDrawerIcon(toolbarId: Int): View? = findNavView(on(toolbarId))

    fun onOverflowMenu(toolbarId: Int): View? = findOverflowView(on(toolbarId))

    fun View.shadowRoundRect(padding : Int = 40, color: Int? = null, fillColor: Int? = null) {
        shadowRoundRect(padding, color, fillColor) { this@shadowRoundRect }
    }

    fun shadowRoundRect(padding : Int, borderColor: Int?, fillColor: Int?, view : () -> View?) {
        overlayView.shapes.add(ShadowingRoundRect(view, padding, borderColor, fillColor))
        overlayView.invalidate()
    }

    fun View.shadowCircle(scalingRatio : Float = DEFAULT_SCALING_RATIO, borderColor: Int? = null, fillColor: Int? = null) {
        overlayView.shapes.add(ShadowingCircle(this, scalingRatio, borderColor, fillColor))
        overlayView.invalidate()
    }

    /**
     * Half of the finger image size, used to centre the image on a computed point.
     */
    private val handHalfWidth = appDensity * 50f
    private val handHalfHeight = appDensity * 50f

    fun View.scrollable(up: Boolean, animated: Boolean = true, longDelay : Long = 1000, duration : Long = 600) {
        // Waits longDelay ms off the main thread, then builds views on the main thread; the
        // descendant check skips views removed during the wait.
        App.computationScope.launch() {
            delay(longDelay)
            withContext(Dispatchers.Main) {
                if (this@scrollable.isDescendantOf(rootViewGroup)) {
                    ImageView(this@scrollable.context).let {
                        it.setImageResource(if (up) R.drawable.finger_moving_up else R.drawable.finger_moving_down)
                        it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        overlayContainer.addView(it)

                        val myRect = Rect()

                        this@scrollable.getDrawingRect(myRect)
                        // The view's drawing rect is in its own coordinates; this shifts it into
                        // the root's coordinates.
                        rootViewGroup.offsetDescendantRectToMyCoords(this@scrollable, myRect)

                        ViewCompat.setX(it, myRect.exactCenterX() - handHalfWidth)
                        // Starts near the bottom when up and near the top when down: with top 100,
                        // height 200 and a half height of 50, up gives 100 - 50 + 180 = 230.
                        ViewCompat.setY(it, myRect.top - handHalfHeight + myRect.height() * if (up) 0.9f else 0.1f)

                        if (animated) {
                            // The target mirrors the start, 10% instead of 90% for up, so the same
                            // example moves toward 70 with slowing speed.
                            ViewCompat.animate(it)
                                    .translationY(myRect.top - handHalfHeight + myRect.height() * if (up) 0.1f else 0.9f)
                                    .setDuration(duration)
                                    .setInterpolator(DecelerateInterpolator())
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a hint TextView to the overlay and repositions it through track whenever the receiver's
     * bounds change.
     */
    fun View.trackText(text: CharSequence, flags : Int = 0, backgroundRes: Int = R.drawable.shape_feature_discovery, offset : Int? = null, padding: Int = 0) {
        TextView(context).let {
            it.text = text
            it.setPadding(padding, padding, padding, padding)
            it.gravity = Gravity.CENTER
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Zero skips the background, leaving the text without one.
            if (backgroundRes != 0) {
                it.setBackgroundResource(backgroundRes)
            }
            overlayContainer.addView(it)
            // flags pick where the text sits relative to the tracked view
            track( { this@trackText }, { v ->
                when (flags) {
                    // Right of the view, with the text's bottom on the view's vertical centre: top
                    // 100, bottom 200 and text height 40 put it at 110.
                    0 -> {
                        ViewCompat.setTranslationX(it, v.right.toFloat())
                        ViewCompat.setTranslationY(it, (v.top.toFloat() + v.bottom) / 2.0f - it.height)
                    }
                    // Centred horizontally, directly below the view.
                    6 -> {
                        ViewCompat.setTranslationX(it, (v.right.toFloat() + v.left) / 2.0f - it.width / 2.0f)
                        ViewCompat.setTranslationY(it, (v.bottom.toFloat()))
                    }
                    // Centred horizontally, directly above the view.
                    2 -> {
                        ViewCompat.setTranslationX(it, (v.right.toFloat() + v.left) / 2.0f - it.width / 2.0f)
                        ViewCompat.setTranslationY(it, (v.top.toFloat() - it.height))
                    }
                    // Left of the view, bottom edges aligned.
                    5 -> {
                        ViewCompat.setTranslationX(it, (v.left.toFloat() - it.width))
                        ViewCompat.setTranslationY(it, (v.bottom.toFloat() - it.height))
                    }
                    else -> {
                        // The throw happens inside the layout callback, not when trackText is
                        // called.
                        throw Exception("unsupported flags $flags")
                    }
                }
            })
        }
    }

}
