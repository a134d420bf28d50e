/*
 * Dagger factory for the Style. get() and the static provideStyle both call
 * StyleModule.provideStyle and reject a null result, and create() builds the same factory the
 * constructor does.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.quavatix.android.style.Style;

/**
 * Calls the module on every get(). Caching is left to the component's DoubleCheck wrapper.
 */
public final class DictionaryDagger_StyleModule_ProvideStyleFactory implements Factory<Style> {
  private final DictionaryDagger.StyleModule module;

  public DictionaryDagger_StyleModule_ProvideStyleFactory(
      DictionaryDagger.StyleModule module) {  
    this.module = module;
  }

  @Override
  public Style get() {  
    return provideStyle(module);
  }

  public static DictionaryDagger_StyleModule_ProvideStyleFactory create(DictionaryDagger.StyleModule module) {  
    return new DictionaryDagger_StyleModule_ProvideStyleFactory(module);
  }

  public static Style provideStyle(DictionaryDagger.StyleModule module) {
    // The module returns a newly constructed Style, so this check always passes. The typeface is
    // chosen from the theme read at the moment of the call.
    return Preconditions.checkNotNull(
        module.provideStyle(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
