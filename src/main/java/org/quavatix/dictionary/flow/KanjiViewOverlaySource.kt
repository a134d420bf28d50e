/*
 * Builds the two feature-discovery overlay steps for a KanjiView: index 0 inflates the head layout
 * and index 1 the tail layout. Each step is returned as a deferred lambda that closes the kanji
 * view's drawer, inflates its layout over the receiver ViewGroup and starts a wobble animation on
 * that step's button. It then fills up to four feature text views with styled spans and marks the
 * button as the dismiss view. Titles share one style: kanjiView.style.main, 1.3x size and an
 * underline. When Skus.isUnlocked() is false, some lines are added or drawn in Colors.DARK_RED.
 */
package org.quavatix.dictionary.flow

import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.daimajia.androidanimations.library.Techniques
import org.quavatix.android.Colors
import org.quavatix.android.animatedSubscription
import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.OverlaySource
import org.quavatix.android.discovery.overlay
import org.quavatix.android.purchases.Skus
import org.quavatix.japanese.dictionary.R

/**
 * The string and callback are passed unchanged to OverlaySource; only kanjiView is kept, and it
 * supplies the drawer, the style colors and the hit counter view.
 */
class KanjiViewOverlaySource(
    private val kanjiView: KanjiView,
    s: String,
    function: (Int) -> Unit
) : OverlaySource(s, function) {
    /**
     * Must match the branches of overlays below: indexes 0 and 1 are valid, and any other index
     * throws.
     */
    override val overlaySize = 2

    /**
     * Returns a lambda rather than an Overlay, so closing the drawer, inflating the layout and
     * finding views only happen when the caller invokes the result.
     */
    override fun ViewGroup.overlays(index: Int): () -> Overlay = when (index) {
        0 -> {
            {
                // Runs on each invocation before the overlay is built.
                kanjiView.drawer.closeDrawer()
                this@overlays.overlay(R.layout.feature_detection_detail_head) {
                    // Looked up on the receiver ViewGroup, not inside the inflated overlay; the !!
                    // throws NullPointerException if no onBoardingNext view is reachable from it.
                    val next = this@overlays.findViewById<ImageButton>(R.id.onBoardingNext)!!
                    // SRC_ATOP keeps the background drawable's own alpha and paints the accent
                    // color over its opaque pixels, so the button takes the theme accent without
                    // changing its shape.
                    next.background.setColorFilter(
                        kanjiView.style.accent,
                        PorterDuff.Mode.SRC_ATOP
                    )
                    // The Techniques.Wobble animation's subscription is stored in the overlay's
                    // subscription property.
                    subscription = next.animatedSubscription(Techniques.Wobble)
                    // textView may return null; ?.apply then skips this block, so a layout without
                    // this id just loses this text.
                    textView(R.id.featureDiscoveryScreen)?.apply {
                        // Title line pattern, reused in every feature block: text in style.main,
                        // scaled 1.3x and underlined.
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiScreen),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                    }
                    textView(R.id.featureDiscoveryFeature1)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiPictureTitle),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryKanjiPictureSummary))
                    }
                    textView(R.id.featureDiscoveryFeature2)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryMetadata),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryKanjiBasicMetadataSummary))
                            .append("\n").let {
                                // Both branches append the same advanced-metadata string; only its
                                // color differs, plain when unlocked and DARK_RED otherwise.
                                if (Skus.isUnlocked()) {
                                    it.append(this@overlays.loc(R.string.featureDiscoveryKanjiAdvancedMetadataSummary))
                                } else {
                                    it.span(
                                        this@overlays.loc(R.string.featureDiscoveryKanjiAdvancedMetadataSummary),
                                        ForegroundColorSpan(Colors.DARK_RED)
                                    )
                                }
                            }
                    }
                    textView(R.id.featureDiscoveryFeature3)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiReadingsTitle),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiOnReadings),
                                kanjiView.style.on
                            )
                            .append("\n")
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiKunReadings),
                                kanjiView.style.kun
                            )
                    }
                    // Only the title is set here, with no summary line.
                    textView(R.id.featureDiscoveryFeature4)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                loc(R.string.featureDiscoveryMeanings),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                        // This is the only view whose visibility this code sets explicitly.
                        visibility = View.VISIBLE
                    }
                    // The onBoardingNext button, whose background was tinted above, is registered
                    // as the control that dismisses this step.
                    withDismissView(R.id.onBoardingNext)
                    // Draws a rounded, shadowed highlight in the accent color around mainSpace if
                    // on() finds it.
                    on(R.id.mainSpace)?.shadowRoundRect(
                        color = kanjiView.style.accent
                    )
                }
            }
        }
        // Second step. It uses the tail layout and the onBoardingFinish button, and, unlike step
        // 0, applies no color filter to the button.
        1 -> {
            {
                kanjiView.drawer.closeDrawer()
                this@overlays.overlay(R.layout.feature_detection_detail_tail) {
                    // As in step 0, the !! throws if onBoardingFinish cannot be found from the
                    // receiver ViewGroup.
                    val next = this@overlays.findViewById<ImageButton>(R.id.onBoardingFinish)!!
                    subscription = next.animatedSubscription(Techniques.Wobble)
                    textView(R.id.featureDiscoveryFeature1)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiAspectWidgetTitle),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryClickToSelect))
                            .let {
                                // When unlocked, the builder is returned unchanged, so the block
                                // ends after the click hint. Otherwise a newline and a DARK_RED
                                // advanced-aspects note are added, which makes the text one line
                                // longer.
                                if (Skus.isUnlocked()) {
                                    it
                                } else {
                                    it.append("\n")
                                        .span(this@overlays.loc(R.string.featureDiscoveryKanjiAdvancedAspects),ForegroundColorSpan(Colors.DARK_RED))
                                }
                            }
                    }
                    // Four lines in order: the title, the results summary, a double-click hint in
                    // style.highlight and a plain long-press hint.
                    textView(R.id.featureDiscoveryFeature2)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryKanjiAspectResultsTitle),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryKanjiAspectResultsSummary))
                            .append("\n")
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryDoubleClickToAccessDetails),
                                kanjiView.style.highlight
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryLongPressToOpenTheContextualMenu))
                    }
                    textView(R.id.featureDiscoveryFeature3)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryExampleType),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryClickToSelect))
                            .let {
                                // Same rule as the aspect block: the locked case adds one DARK_RED
                                // line about example sentences, and the unlocked case leaves the
                                // text as it is.
                                if (Skus.isUnlocked()) {
                                    it
                                } else {
                                    it.append("\n")
                                        .span(this@overlays.loc(R.string.featureDiscoveryExampleSentencesAreLocked),ForegroundColorSpan(Colors.DARK_RED))
                                }
                            }
                    }
                    // Same layout as feature 2 except that the highlighted hint is the
                    // single-click variant.
                    textView(R.id.featureDiscoveryFeature4)?.apply {
                        text = SpannableStringBuilder()
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryExamples),
                                kanjiView.style.main,
                                RelativeSizeSpan(1.3f),
                                UnderlineSpan()
                            )
                            .append("\n")
                            .span(
                                this@overlays.loc(R.string.featureDiscoveryClickToAccessDetails),
                                kanjiView.style.highlight
                            )
                            .append("\n")
                            .append(this@overlays.loc(R.string.featureDiscoveryLongPressToOpenTheContextualMenu))
                    }
                    // onBoardingFinish dismisses this final step.
                    withDismissView(R.id.onBoardingFinish)
                    on(R.id.mainSpace)?.shadowRoundRect(
                        color = kanjiView.style.accent
                    )
                    // totalHitsView is nullable, so the hit counter is highlighted and tracked
                    // only when the kanji view has one; both calls are skipped otherwise.
                    kanjiView.totalHitsView?.shadowRoundRect(color = kanjiView.style.accent)
                    kanjiView.totalHitsView?.trackText(this@overlays.loc(R.string.featureDiscoveryHitCounter), 0)
                }

            }
        }
        else -> throw Exception("bad index ${index}")
    }

}
