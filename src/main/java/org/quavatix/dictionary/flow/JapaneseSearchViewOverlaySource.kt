/*
 * Builds five feature-discovery overlays for the Japanese search screen and hands them to
 * OverlaySource by index. The base class asks overlays(index) for a factory. Invoking that factory
 * calls root.overlay with a layout and a setup block. The block fills TextViews with spannable
 * text styled from searchView.style, starts an attention animation on a next or finish button and
 * keeps it in subscription, outlines on-screen targets with shadow shapes, and passes that
 * button's id to withDismissView. The first four overlays use onBoardingNext; the last uses
 * onBoardingFinish.
 */
package org.quavatix.dictionary.flow

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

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
 * key and onFeatureDiscoveryUpdated go unchanged to OverlaySource; searchView supplies the style
 * colours and the totalHitsView target that the overlays read.
 */
internal class JapaneseSearchViewOverlaySource(internal val searchView: JapaneseSearchView,
                                               internal val context: Context,
                                               key: String,
                                               onFeatureDiscoveryUpdated: (Int) -> Unit) :
    OverlaySource(key, onFeatureDiscoveryUpdated) {

    /**
     * Five overlays are announced, matching indices 0 to 4 in the when below.
     */
    override val overlaySize: Int = 5

    // Each overlay is built lazily, only once the returned function is invoked
    override fun ViewGroup.overlays(index: Int): () -> Overlay = when (index) {
        // The outer braces are the when branch and the inner ones are the lambda it returns. That
        // lambda captures this@overlays, so no layout is inflated until it is invoked. Any index
        // other than 0 to 4 throws instead of returning a factory.
        0 -> { { firstOverlay(this@overlays) } }
        1 -> { { secondOverlay(this@overlays) } }
        2 -> { { thirdOverlay(this@overlays) } }
        3 -> { { fourthOverlay(this@overlays) } }
        4 -> { { fifthOverlay(this@overlays) } }
        else -> throw Exception("bad index $index")
    }

    /**
     * Every overlay builds its text the same way: a title in the main style, enlarged 1.3 times
     * and underlined, then a newline and plain description text, and sometimes a highlight-styled
     * feature line. Here the collections container gets all three parts.
     */
    private fun firstOverlay(root: ViewGroup) = root.overlay(R.layout.feature_detection_search_main) {
        val view = root.findViewById<TextView>(R.id.collectionsContainer)
        val text = SpannableStringBuilder()
        text.span(root.loc(R.string.textsCollections),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.lookingForTextCollectionsSuitableToYourLevel))
            .append("\n")
            .span(root.loc(R.string.michikoSearchDrawerTextCollectionFeatures),
                searchView.style.highlight)
        view.text = text
        // on() returns a nullable view, so if onBoardingNext is not found the assignment is
        // skipped and no shake animation is started here.
        on(R.id.onBoardingNext)?.let {
            subscription = it.animatedSubscription(Techniques.Shake)
        }
        // Two targets are outlined here. The level drawer button uses the accent colour and the
        // search view's hit counter uses the highlight style's foreground colour. The hit counter
        // is skipped when totalHitsView is null.
        on(R.id.levelDrawerButton)?.shadowCircle(0.6f, searchView.style.accent)
        searchView.totalHitsView?.shadowCircle(1.0f, searchView.style.highlight.foregroundColor)
        // The same button id that was animated is the one given to withDismissView.
        withDismissView(R.id.onBoardingNext)
    }

    /**
     * Same single-block pattern as the first overlay, applied to learning statistics. Only the
     * levels hit counter inside this overlay is outlined, not searchView.totalHitsView.
     */
    private fun secondOverlay(root: ViewGroup) = root.overlay(R.layout.feature_detection_search_learning_statistics) {
        val view = root.findViewById<TextView>(R.id.levelsContainer)
        val text = SpannableStringBuilder()
        text.span(root.loc(R.string.learningStatistics),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.reviewYourLearningStatistics))
            .append("\n")
            .span(root.loc(R.string.learningStatisticsFeatures),
                searchView.style.highlight)
        view.text = text
        on(R.id.onBoardingNext)?.let {
            subscription = it.animatedSubscription(Techniques.Shake)
        }
        on(R.id.levelsTotalHitsView)?.shadowCircle(1.0f, searchView.style.highlight.foregroundColor)
        withDismissView(R.id.onBoardingNext)
    }

    /**
     * Four text blocks instead of one: examples, readings, infos with three highlighted
     * interaction lines, and the reading cursor. The next button is fetched directly rather than
     * through on(), then tinted and made to wobble instead of shake.
     */
    private fun thirdOverlay(root: ViewGroup) = root.overlay(R.layout.feature_detection_search_results_tenjin_drawer) {
        val view = root.findViewById<TextView>(R.id.featureDiscoveryDrawerInfoView)
        val text = SpannableStringBuilder()
        text.span(root.loc(R.string.examples),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.readExamplesLiteralTranslationsAndGrammatics))
        view.text = text
        val nextButton = root.findViewById<ImageButton>(R.id.onBoardingNext)
        // SRC_ATOP paints the accent colour only over the background's existing pixels, so the
        // drawable keeps its shape. The safe call leaves a button without a background untinted.
        nextButton.background?.setColorFilter(searchView.style.accent, PorterDuff.Mode.SRC_ATOP)
        subscription = nextButton.animatedSubscription(Techniques.Wobble)
        val view2 = root.findViewById<TextView>(R.id.featureDiscoveryDrawerMainViewA)
        val text2 = SpannableStringBuilder()
        text2.span(root.loc(R.string.seitaTenjinSearchDrawerReadings),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.seitaTenjinSearchDrawerReadingsFeatures))
        view2.text = text2
        val view3 = root.findViewById<TextView>(R.id.featureDiscoveryDrawerMainViewB)
        val text3 = SpannableStringBuilder()
        text3.span(root.loc(R.string.seitaTenjinSearchDrawerInfos),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .span(root.loc(R.string.seitaTenjinSearchDrawerInfosUserInteractionOne),
                searchView.style.highlight)
            .append("\n")
            .span(root.loc(R.string.seitaTenjinSearchDrawerInfosUserInteractionTwo),
                searchView.style.highlight)
            .append("\n")
            .span(root.loc(R.string.seitaTenjinSearchDrawerInfosUserInteractionThree),
                searchView.style.highlight)
        view3.text = text3
        val view4 = root.findViewById<TextView>(R.id.featureDiscoveryDrawerMainViewC)
        val text4 = SpannableStringBuilder()
        text4.span(root.loc(R.string.readingCursor),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.scrollTheListUpOrDownToMoveIt))
        view4.text = text4
        withDismissView(R.id.onBoardingNext)
    }

    /**
     * Analysis overlay with the same four-block structure as the third. It also adds a notice
     * shown only while locked and outlines the gesture area.
     */
    private fun fourthOverlay(root: ViewGroup) = root.overlay(R.layout.feature_detection_search_results_tenjin_analysis) {
        val view = root.findViewById<TextView>(R.id.featureDiscoveryInfoView)
        val text = SpannableStringBuilder()
        text.span(root.loc(R.string.japaneseAnalysis),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.translationsAndGrammarPatterns))
        view.text = text
        // The !! throws if the layout has no onBoardingNext, before any button styling is applied.
        val nextButton = root.findViewById<ImageButton>(R.id.onBoardingNext)!!
        nextButton.background.setColorFilter(searchView.style.accent, PorterDuff.Mode.SRC_ATOP)
        subscription = nextButton.animatedSubscription(Techniques.Wobble)
        val view2 = root.findViewById<TextView>(R.id.featureDiscoveryMainViewA)
        val text2 = SpannableStringBuilder()
        text2.span(root.loc(R.string.readingCursor),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.scrollTheListUpOrDownToMoveIt))
        view2.text = text2
        val view3 = root.findViewById<TextView>(R.id.featureDiscoveryMainViewB)
        val text3 = SpannableStringBuilder()
        text3.span(root.loc(R.string.allEntries),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .span(root.loc(R.string.featureDiscoveryDoubleClickToAccessDetails),
                searchView.style.highlight)
            .append("\n")
            .append(root.loc(R.string.clickOutsideOfAGreyedZone))
        view3.text = text3
        val view4 = root.findViewById<TextView>(R.id.featureDiscoveryMainViewC)
        val text4 = SpannableStringBuilder()
        text4.span(root.loc(R.string.grayedEntries),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.clickInsideAGreyedZone))
        view4.text = text4
        withDismissView(R.id.onBoardingNext)
        // analysisView is shown only when Skus.isUnlocked() is false, with its text set and
        // coloured dark red. The as? cast skips it silently when the view is missing or is not a
        // TextView.
        if (!Skus.isUnlocked()) {
            (on(R.id.analysisView) as? TextView)?.let {
                it.visibility = View.VISIBLE
                it.text = it.loc(R.string.featuredetectionTenjinAnalysis)
                it.setTextColor(Colors.DARK_RED)
            }
        }
        // gestureA is looked up twice, and each call is skipped if on() returns null. Its rounded
        // outline gets searchView.style.background as the last argument while locked, and null
        // once unlocked.
        on(R.id.gestureA)?.scrollable(true)
        on(R.id.gestureA)?.shadowRoundRect(0, searchView.style.accent,
            if (!Skus.isUnlocked()) searchView.style.background else null)
    }

    /**
     * Final overlay, covering the navigation drawer and the toolbar overflow. It animates
     * onBoardingFinish instead of onBoardingNext and passes that id to withDismissView.
     */
    private fun fifthOverlay(root: ViewGroup) = root.overlay(R.layout.feature_detection_search_others) {
        val viewA = root.findViewById<TextView>(R.id.featureDiscoveryNavigationDrawer)
        val textA = SpannableStringBuilder()
        textA.span(root.loc(R.string.refNavigationDrawer),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.clickTheNavigationIconOrdragTheScreenEdgeToOpenOrClose))
            .append("\n")
            .span(root.loc(R.string.michikoFeatureDiscoveryNavigationDrawerFeatures),
                searchView.style.highlight)
        viewA.text = textA
        val viewB = root.findViewById<TextView>(R.id.featureDiscoverySearchViewOverflow)
        val textB = SpannableStringBuilder()
        textB.span(root.loc(R.string.michikoFeatureDiscoverySearchTextsToolbarOverflowTitle),
            searchView.style.main,
            RelativeSizeSpan(1.3f),
            UnderlineSpan())
            .append("\n")
            .append(root.loc(R.string.featureDiscoveryTenjinSearchToolbarOverflowSummary))
        viewB.text = textB
        val nextButton = root.findViewById<ImageButton>(R.id.onBoardingFinish)
        subscription = nextButton.animatedSubscription(Techniques.Shake)

        // The navigation icon and the overflow menu are both looked up under R.id.toolbar and
        // outlined in the accent colour. Each is skipped if its lookup returns null.
        onNavigationDrawerIcon(R.id.toolbar)?.shadowCircle(0.6f, searchView.style.accent)
        onOverflowMenu(R.id.toolbar)?.shadowCircle(0.6f, searchView.style.accent)
        searchView.totalHitsView?.shadowCircle(1.0f, searchView.style.highlight.foregroundColor)
        withDismissView(R.id.onBoardingFinish)
        // Runs after withDismissView. trackText on the hit counter gets the localised label and 0,
        // and nothing happens when totalHitsView is null.
        searchView.totalHitsView
            ?.trackText(root.loc(R.string.featureDiscoveryHitCounter), 0)
    }
}
