package org.quavatix.dictionary.di;

import org.quavatix.android.flow.Migrater;
import org.quavatix.dictionary.flow.DictionaryMigrater;

/**
 * Always returns the DictionaryMigrater singleton.
 */
class DictionaryDagger$MigraterModule {
	Migrater provideMigrater() {
		return DictionaryMigrater.INSTANCE;
	}
}
