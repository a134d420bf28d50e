/*
 * A Dagger factory that gets a ProvideAboutCards from its module on every get and rejects null
 * results. The component wraps this factory in DoubleCheck, so in practice the module method runs
 * once per component.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.quavatix.android.di.ProvideAboutCards;

public final class DictionaryDagger_AboutCardsModule_ProvideAboutCardsFactory implements Factory<ProvideAboutCards> {
  private final DictionaryDagger.AboutCardsModule module;

  public DictionaryDagger_AboutCardsModule_ProvideAboutCardsFactory(
      DictionaryDagger.AboutCardsModule module) {  
    this.module = module;
  }

  @Override
  public ProvideAboutCards get() {  
    return provideAboutCards(module);
  }

  public static DictionaryDagger_AboutCardsModule_ProvideAboutCardsFactory create(DictionaryDagger.AboutCardsModule module) {  
    return new DictionaryDagger_AboutCardsModule_ProvideAboutCardsFactory(module);
  }

  public static ProvideAboutCards provideAboutCards(DictionaryDagger.AboutCardsModule module) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a null never reaches callers.
    return Preconditions.checkNotNull(
        module.provideAboutCards(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
