package org.quavatix.dictionary.di;

import org.quavatix.dictionary.BuilderD;
import org.quavatix.setup.Builder2;
import org.quavatix.setup.RHolder;

/**
 * Always returns the BuilderD singleton, so every injection shares it.
 */
class DictionaryDagger$BuilderModule {
	Builder2<RHolder> provideBuilder() {
		return BuilderD.INSTANCE;
	}
}
