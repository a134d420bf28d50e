/*
 * Builds the About screen as four cards of rows: app info, author and a companion app, development
 * links, and credits. Each row pairs an icon and title with a summary and a click action that
 * receives a single argument. The click actions open the store, share the app, open the change log
 * or start feedback and translation flows. The rows are built only when the returned function is
 * called with a Context.
 */
package org.quavatix.dictionary

import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan

import org.quavatix.android.App
import org.quavatix.android.followUsOnFacebook
import org.quavatix.android.goToScreenFor
import org.quavatix.android.improveTranslations
import org.quavatix.android.loc
import org.quavatix.android.recommend
import org.quavatix.android.sendFeedback
import org.quavatix.android.span
import org.quavatix.android.unlock
import org.quavatix.android.adapter.Card
import org.quavatix.android.adapter.CardItem
import org.quavatix.android.purchases.appStore
import org.quavatix.android.purchases.Skus
import org.quavatix.android.di.ProvideAboutCards
import org.quavatix.dictionary.navigation.KeyMarkDeep
import org.quavatix.japanese.dictionary.R

/**
 * A stateless singleton, so every call to aboutCards hands back a new builder function and shares
 * nothing between screens.
 */
val cards = object : ProvideAboutCards {
	// The Context and Skus.isUnlocked() are read only when the returned function runs, so
	// rebuilding after a purchase shows the new state. The unlock check is made twice: once for
	// the locked or unlocked label in the version row, and once to spread either an empty array or
	// the unlock row. For example, a locked app gets six entries in the first card and an unlocked
	// one gets five. The centered rows and the credit rows have empty click lambdas, so tapping
	// them does nothing. The credit summaries are parsed from HTML strings into styled text.
	override fun aboutCards() = { context: Context -> with(CardItem) { arrayOf(
		Card(
			context.title(R.drawable.app_d_icon, R.string.appName),
			CardItem(
				R.drawable.ic_info_outline_tinted_24dp,
				context.loc(R.string.aboutAppVersionBuild, App.versionName, App.versionCode(), context.run { (if (Skus.isUnlocked()) loc(R.string.refUnlocked) else loc(R.string.refLocked)) })
			),
			*(if (Skus.isUnlocked()) emptyArray<CardItem>() else arrayOf(context.item(R.drawable.ic_shopping_cart_tinted_24dp, R.string.unlockThisAppTitle, R.string.unlockThisAppSummary, { it.unlock() }))),
			context.item(R.drawable.ic_rate_review_tinted_24dp, R.string.aboutRankThisAppTitle, R.string.aboutRankThisAppSummary, { it.appStore() }),
			context.item(R.drawable.ic_share_tinted_24dp, R.string.aboutRecommendThisAppTitle, R.string.aboutRecommendThisAppSummary, { it.recommend() }),
			context.item(R.drawable.ic_history_tinted_24dp, R.string.aboutChangeLog, R.string.aboutChangeLogSummary, { it.goToScreenFor(KeyMarkDeep(App.about())) })
		),
		Card(
			context.title(null, R.string.aboutAuthor),
			context.item(R.drawable.ic_person_tinted_24dp, R.string.aboutOlivierBindaSpartanEntertainmentValue, R.string.aboutFrance, { }),
			context.item(R.drawable.f_icon, R.string.aboutFollowUsOnFacebookTitle, R.string.aboutFollowUsOnFacebookSummary, { it.followUsOnFacebook() }),

			CardItem(null, SpannableStringBuilder().apply { span(context.loc(R.string.aboutAppsForJapaneseTitle), AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)) },
			SpannableStringBuilder().apply { span(context.loc(R.string.aboutAppsForJapaneseSummary), AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)) }) { },
			context.item(R.drawable.app_r_icon, R.string.appR, R.string.aboutRSummary, { it.appStore("org.quavatix.japanese.reader") })
		),
		Card(
			context.title(null, R.string.aboutSoftwareDevelopment),
			context.item(R.drawable.ic_feedback_tinted_24dp, R.string.aboutSendFeedbackTitle, R.string.aboutReportBugsOrRequestNewFeature, { it.sendFeedback() }),
			context.item(R.drawable.ic_translate_tinted_24dp, R.string.aboutTranslateTheUserInterface, R.string.aboutForkTheTranslationsOrSendByMail, { it.improveTranslations() })
		),
		Card(
			context.title(null, R.string.aboutCredits),
			CardItem(
				R.drawable.ic_language_tinted_24dp,
				context.loc(R.string.aboutUserInterfaceTranslations),
				Html.fromHtml(context.loc(R.string.aboutTranslationsValue))
			) { },
			CardItem(
				R.drawable.ic_feedback_tinted_24dp,
				context.loc(R.string.aboutFeedbackTitle),
				Html.fromHtml(context.loc(R.string.aboutFeedbackValue))
			) { },
			CardItem(
				R.drawable.kanji_wa,
				context.loc(R.string.aboutJapaneseData),
				Html.fromHtml(context.loc(R.string.aboutUsedDataValue))
			) { },
			CardItem(
				R.drawable.ic_android_tinted_24dp,
				context.loc(R.string.aboutLibraries),
				Html.fromHtml(context.loc(R.string.aboutUsedLibrariesValue))
			) { }
		)
	) } }
}
