package org.quavatix.dictionary.di;

import org.quavatix.android.di.ProvideAboutCards;
import org.quavatix.dictionary.AboutKt;

/**
 * Its factory throws if getCards returns null.
 */
class DictionaryDagger$AboutCardsModule {
	ProvideAboutCards provideAboutCards() {
		return AboutKt.getCards();
	}
}
