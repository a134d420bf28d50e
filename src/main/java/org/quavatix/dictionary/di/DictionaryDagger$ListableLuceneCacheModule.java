package org.quavatix.dictionary.di;

import org.quavatix.queries.ListableLuceneCache;

class DictionaryDagger$ListableLuceneCacheModule {

	/**
	 * Builds a new cache on each call. The component memoizes it into one.
	 */
	ListableLuceneCache provideListableLuceneCache() {
		return new ListableLuceneCache();
	}
}
