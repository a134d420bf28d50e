/*
 * A Dagger factory that asks its module for a new Builder2 of RHolder on every get and fails fast
 * on null. Caching happens only in the DoubleCheck wrapper that the component adds.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.quavatix.setup.Builder2;
import org.quavatix.setup.RHolder;

public final class DictionaryDagger_BuilderModule_ProvideBuilderFactory implements Factory<Builder2<RHolder>> {
  private final DictionaryDagger.BuilderModule module;

  public DictionaryDagger_BuilderModule_ProvideBuilderFactory(
      DictionaryDagger.BuilderModule module) {  
    this.module = module;
  }

  @Override
  public Builder2<RHolder> get() {  
    return provideBuilder(module);
  }

  public static DictionaryDagger_BuilderModule_ProvideBuilderFactory create(DictionaryDagger.BuilderModule module) {  
    return new DictionaryDagger_BuilderModule_ProvideBuilderFactory(module);
  }

  public static Builder2<RHolder> provideBuilder(DictionaryDagger.BuilderModule module) {
    // A null from provideBuilder becomes a NullPointerException here instead of being handed to
    // IntroView.
    return Preconditions.checkNotNull(
        module.provideBuilder(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
