/*
 * A Dagger factory that asks the module for a ListableLuceneCache on every get and fails fast if
 * it gets null. The component's DoubleCheck wrapper makes the module method run once per
 * component, so everything that calls listableLuceneCache() shares that instance.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.quavatix.queries.ListableLuceneCache;

public final class DictionaryDagger_ListableLuceneCacheModule_ProvideListableLuceneCacheFactory implements Factory<ListableLuceneCache> {
  private final DictionaryDagger.ListableLuceneCacheModule module;

  public DictionaryDagger_ListableLuceneCacheModule_ProvideListableLuceneCacheFactory(
      DictionaryDagger.ListableLuceneCacheModule module) {  
    this.module = module;
  }

  @Override
  public ListableLuceneCache get() {  
    return provideListableLuceneCache(module);
  }

  public static DictionaryDagger_ListableLuceneCacheModule_ProvideListableLuceneCacheFactory create(DictionaryDagger.ListableLuceneCacheModule module) {  
    return new DictionaryDagger_ListableLuceneCacheModule_ProvideListableLuceneCacheFactory(module);
  }

  public static ListableLuceneCache provideListableLuceneCache(DictionaryDagger.ListableLuceneCacheModule module) {
    // A null from the module throws a NullPointerException carrying this message, so the accessor
    // never returns null.
    return Preconditions.checkNotNull(
        module.provideListableLuceneCache(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
