/*
 * Builds the second discovery overlay, which explains the kanji, example-query and example-results
 * areas of the word screen. Invoking the factory closes the word view's drawer and inflates
 * feature_detection_word_b into the overlays group. It then fills three text views with spans
 * styled from the word view's style. The finish button both wobbles through the stored
 * subscription and dismisses the overlay. Lock notices appear only when Skus reports the purchase
 * as not unlocked.
 */
package org.quavatix.dictionary.flow

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.ViewGroup
import android.widget.ImageButton
import com.daimajia.androidanimations.library.Techniques
import org.quavatix.android.Colors
import org.quavatix.android.animatedSubscription
import org.quavatix.android.loc
import org.quavatix.android.span
import org.quavatix.android.discovery.Overlay
import org.quavatix.android.discovery.overlay
import org.quavatix.android.purchases.Skus
import org.quavatix.japanese.dictionary.R

class WordViewResultsOverlay(private val source: WordViewOverlaySource, private val overlays: ViewGroup) : () -> Overlay {
    override fun invoke(): Overlay {
        source.wordView.drawer.closeDrawer()
        return overlays.overlay(R.layout.feature_detection_word_b) {
            // The !! throws if the layout lacks onBoardingFinish. The wobble subscription is
            // assigned to the builder's subscription property.
            subscription = overlays.findViewById<ImageButton>(R.id.onBoardingFinish)!!.animatedSubscription(Techniques.Wobble)
            // Each block is a title sized 1.3 times and underlined, followed by newline-separated
            // lines. When textView yields null, the ?. skips the whole block.
            textView(R.id.featureDiscoveryWordKanji)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryWordKanjiTitle),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryKanjiOnReadings),
                source.wordView.style.on
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryKanjiKunReadings),
                source.wordView.style.kun
            ).append("\n").append(
                overlays.loc(R.string.featureDiscoveryWordKanjiSummaryC)
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryClickToAccessDetails),
                source.wordView.style.highlight
            )
            textView(R.id.featureDiscoveryWordQueryWidget)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryExampleType),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").append(
                overlays.loc(R.string.featureDiscoveryClickToSelect)
            ).apply {
                // Appended inside apply so that the builder itself stays the assigned text. The
                // red notice is added only while Skus.isUnlocked() is false.
                if (!Skus.isUnlocked())
                    append("\n").span(
                        overlays.loc(R.string.featureDiscoveryExampleSentencesAreLocked),
                        ForegroundColorSpan(Colors.DARK_RED)
                    )
            }
            textView(R.id.featureDiscoveryWordQueryResults)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryExamples),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryClickToAccessDetails),
                source.wordView.style.highlight
            ).append("\n").append(
                overlays.loc(R.string.featureDiscoveryLongPressToOpenTheContextualMenu)
            )
            // This is the same button that wobbles, so tapping the animated button is what closes
            // the overlay.
            withDismissView(R.id.onBoardingFinish)
            on(R.id.mainSpace)?.apply {
                shadowRoundRect(
                    0, source.wordView.style.accent
                )
            }
            // Unlike mainSpace, which passes 0, this passes 10. Does nothing when totalHitsView is
            // null.
            source.wordView.totalHitsView?.apply {
                shadowRoundRect(
                    10, source.wordView.style.accent
                )
            }
            // A separate null-safe block on the same view. It attaches the hit-counter label with
            // 0 as the second argument.
            source.wordView.totalHitsView?.apply {
                trackText(
                    overlays.loc(R.string.featureDiscoveryHitCounter), 0
                )
            }
        }
    }
}
