/*
 * Builds the first discovery overlay for the word screen, covering the screen title, the variant
 * widget, the meanings area and the metadata area. Invoking it closes the word view's drawer and
 * inflates feature_detection_word_a into the overlays group. It then tints and wobbles the next
 * button and fills four text views with spans styled from the word view's style. The next button
 * doubles as the dismiss view. A metadata lock notice is added only when Skus reports the purchase
 * as not unlocked.
 */
package org.quavatix.dictionary.flow

import android.graphics.PorterDuff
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

class WordViewWordOverlay(private val source: WordViewOverlaySource, private val overlays: ViewGroup) : () -> Overlay {
    override fun invoke(): Overlay {
        // Runs on every invocation before the layout is inflated, so the drawer is shut each time
        // this overlay is built.
        source.wordView.drawer.closeDrawer()
        return overlays.overlay(R.layout.feature_detection_word_a) {
            // The !! throws if feature_detection_word_a has no onBoardingNext view.
            val nextButton = overlays.findViewById<ImageButton>(R.id.onBoardingNext)!!
            // SRC_ATOP keeps the background's shape and recolours its visible pixels with the
            // accent colour.
            nextButton.background.setColorFilter(
                source.wordView.style.accent, PorterDuff.Mode.SRC_ATOP
            )
            subscription = nextButton.animatedSubscription(Techniques.Wobble)
            // The title is 1.3 times the base size and underlined. The ?. skips the assignment
            // when textView yields null.
            textView(R.id.featureDiscoveryWordScreen)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryWordScreen),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            )
            textView(R.id.featureDiscoveryWordVariant)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryWordVariantWidgetTitle),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryWordVariantWidgetSummaryA),
                source.wordView.style.word
            ).append("\n").span(
                overlays.loc(R.string.featureDiscoveryClickToSelect),
                source.wordView.style.highlight
            )
            // After the summary, one line shows the drawerPos, drawerMisc, drawerField and
            // drawerDial labels. Each is spanned with its matching style field and separated by a
            // comma and a space.
            textView(R.id.featureDiscoveryWordMeanings)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryMeanings),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").append(
                overlays.loc(R.string.featureDiscoveryWordMeaningsSummary)
            ).append("\n").span(
                overlays.loc(R.string.drawerPos),
                source.wordView.style.pos
            ).append(", ").span(
                overlays.loc(R.string.drawerMisc),
                source.wordView.style.misc
            ).append(", ").span(
                overlays.loc(R.string.drawerField),
                source.wordView.style.field
            ).append(", ").span(
                overlays.loc(R.string.drawerDial),
                source.wordView.style.dial
            )
            textView(R.id.featureDiscoveryWordMetadata)?.text = SpannableStringBuilder().span(
                overlays.loc(R.string.featureDiscoveryMetadata),
                source.wordView.style.main, RelativeSizeSpan(1.3f), UnderlineSpan()
            ).append("\n").append(
                overlays.loc(R.string.featureDiscoveryWordExtendedMetadataSummary)
            ).apply {
                // The red locked notice is appended only while Skus.isUnlocked() is false. Using
                // apply keeps the builder as the assigned text.
                if (!Skus.isUnlocked())
                    append("\n").span(
                        overlays.loc(R.string.featureDiscoveryWordExtendedMetadataLocked),
                        ForegroundColorSpan(Colors.DARK_RED)
                    )
            }
            // The button tinted and wobbled above is also the one that dismisses this overlay.
            withDismissView(R.id.onBoardingNext)
            // Gives mainSpace a rounded shadow in the accent colour with 0 as the first argument,
            // the same call the results overlay makes.
            on(R.id.mainSpace)?.apply {
                shadowRoundRect(
                    0, source.wordView.style.accent
                )
            }
        }
    }

}
