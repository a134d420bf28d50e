/*
 * Builds the first walkthrough overlay over the search screen. When invoked, it closes the search
 * view's drawer and sets sample text in the search input, then inflates an overlay layout and sets
 * it up inside the overlay builder block. The block writes a styled caption, tints and animates
 * the next button, which also dismisses the step, and outlines the search input and the
 * suggestions view. The overlay source supplies the context, the search view and the style
 * colours.
 */
package org.quavatix.dictionary.flow

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import org.quavatix.android.animatedSubscription
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.overlay
import org.quavatix.android.init.appDensity
import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.japanese.dictionary.R

/**
 * As a function type, the step is built only when a caller invokes it; the overlays ViewGroup
 * hosts the overlay and is the root searched for the caption and button.
 */
private class JapaneseSearchViewOverlayInput(private val overlaySource: org.quavatix.dictionary.flow.JapaneseSearchViewOverlaySource, private val overlays: ViewGroup) : () -> Overlay {

    override fun invoke(): Overlay {
        // The drawer is closed first, before the search input is changed or any view is looked up.
        overlaySource.searchView.drawer.closeDrawer()
        // Prefills the search input with a sample query for the walkthrough
        org.quavatix.dictionary.searchInputView(overlaySource.context)?.text?.let { it.replace(0, it.length, "neko") }

        return overlays.overlay(R.layout.feature_detection_search) {
            overlays.findViewById<TextView>(R.id.featureDiscoverySearchView).run {
                // append returns the same builder, so the chain yields one builder holding the
                // title (main style, 1.3x size, underline), a newline, summary A and a newline.
                val builder = SpannableStringBuilder().apply { this.span(overlays.loc(R.string.featureDiscoverySearchWidgetTitle), overlaySource.searchView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()) }.
                        append("\n").
                        append(overlays.loc(R.string.featureDiscoveryTenjinSearchWidgetSummaryA)).
                        append("\n")
                // Summary B uses span instead of append so it carries the highlight style, and it
                // ends the caption.
                builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchWidgetSummaryB), overlaySource.searchView.style.highlight)
                text = builder
            }
            overlays.findViewById<ImageButton>(R.id.onBoardingNext).run {
                // SRC_ATOP paints the accent colour only over the background's existing pixels,
                // keeping its shape.
                background.setColorFilter(overlaySource.searchView.style.accent, PorterDuff.Mode.SRC_ATOP)
                // The animation subscription is stored on the overlay, the builder block's
                // receiver, not on the button.
                this@overlay.subscription = this.animatedSubscription(Techniques.Wobble)
            }
            withDismissView(R.id.onBoardingNext)

            // A null input view skips the outline; with(this@overlay) keeps the view as the run
            // receiver while bringing the overlay's members into scope.
            org.quavatix.dictionary.searchInputView(overlaySource.context)?.run {
                with(this@overlay) { shadowRoundRect(0, overlaySource.searchView.style.accent) }
            }
            on(R.id.suggestionsView)?.run {
                with(this@overlay) { shadowRoundRect(0, overlaySource.searchView.style.accent) }
            }
            // The suggestions view is looked up again, and a null result skips the caption
            // anchored to it.
            on(R.id.suggestionsView)?.run {
                // The padding turns 8 density-independent units into whole pixels, truncated by
                // toInt: 16 at density 2.0, 10 at 1.33.
                with(this@overlay) { trackText(
                        SpannableStringBuilder().apply { this.span(overlays.loc(R.string.featureDiscoverySuggestionViewTitle), overlaySource.searchView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()) }.
                        append("\n").
                        append(overlays.loc(R.string.featureDiscoverySuggestionViewSummary2)),
                        5,
                        R.drawable.shape_feature_discovery,
                        padding = (8 * appDensity).toInt()) }
            }
        }
    }
}
