/*
 * Builds the walkthrough overlay that explains search results. When invoked, it picks one of two
 * layouts by unlock state and fills a caption that ends in a bullet list. Each bullet carries the
 * matching style from the search view. The grammar and texts bullets get a red locked marker when
 * the product is not unlocked. Like the input step, it tints and animates a next button that
 * dismisses the step, and it also marks a scroll hint and outlines the result list.
 */
package org.quavatix.dictionary.flow

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.daimajia.androidanimations.library.Techniques
import org.quavatix.android.Colors
import org.quavatix.android.animatedSubscription
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.overlay
import org.quavatix.android.loc
import org.quavatix.android.purchases.Skus
import org.quavatix.android.span
import org.quavatix.japanese.dictionary.R

/**
 * The overlay source gives access to the search view and its style, and the overlays ViewGroup is
 * both host and lookup root.
 */
private class JapaneseSearchViewOverlayResults(private val overlaySource: JapaneseSearchViewOverlaySource, private val overlays: ViewGroup) : () -> Overlay {

    override fun invoke(): Overlay {
        // The unlocked state picks the layout here; it is queried again for each locked marker
        // below.
        return overlays.overlay(if (Skus.isUnlocked()) R.layout.feature_detection_search_results_pro else R.layout.feature_detection_search_results) {
            overlays.findViewById<TextView>(R.id.featureDiscoverySearchView).run {
                // The chain builds the header: the styled title, then the details line, summary B,
                // a blank line, summary C and the first bullet prefix.
                val builder = SpannableStringBuilder().apply { this.span(overlays.loc(R.string.featureDiscoverySearchResultsTitle), overlaySource.searchView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()) }.
                        append("\n").
                        append(overlays.loc(R.string.featureDiscoveryClickToAccessDetails)).
                        append("\n").
                        append(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryB)).
                        append("\n\n").
                        append(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryC)).
                        append("\n• ")
                // Each bullet text is spanned with its own style (word, kanji, grammar) and
                // followed by the next bullet prefix.
                builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryWords), overlaySource.searchView.style.word)
                builder.append("\n• ")
                builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryKanji), overlaySource.searchView.style.kanji)
                builder.append("\n• ")
                builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryGrammar), overlaySource.searchView.style.grammar)
                // Locked users see a space and a dark-red marker after grammar; unlocked users get
                // nothing extra.
                if (Skus.isUnlocked().not()) {
                    builder.append(" ")
                    builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsLocked), ForegroundColorSpan(Colors.DARK_RED))
                }
                // The texts bullet is appended with no style span, unlike the three before it.
                builder.append("\n• ").
                        append(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsSummaryTexts))
                // The same locked marker is added after texts, so a locked caption shows it twice.
                if (Skus.isUnlocked().not()) {
                    builder.append(" ")
                    builder.span(overlays.loc(R.string.featureDiscoveryTenjinSearchResultsLocked), ForegroundColorSpan(Colors.DARK_RED))
                }
                text = builder
            }
            overlays.findViewById<ImageButton>(R.id.onBoardingNext).run {
                // The accent tint uses SRC_ATOP, as in the input step, but the button swings
                // instead of wobbling.
                background.setColorFilter(overlaySource.searchView.style.accent, PorterDuff.Mode.SRC_ATOP)
                this@overlay.subscription = this.animatedSubscription(Techniques.Swing)
            }
            withDismissView(R.id.onBoardingNext)

            // A missing scroll hand view skips the scrollable(true) call.
            on(R.id.featureDiscoverySearchVieWScrollHand)?.run {
                with(this@overlay) { scrollable(true) }
            }

            // The result view is nullable, so the outline is drawn only when the search view has
            // one.
            overlaySource.searchView.searchResultView?.run {
                with(this@overlay) { shadowRoundRect(0, overlaySource.searchView.style.accent) }
            }
        }
    }
}
