/*
 * A Dagger factory that returns whatever RHolder the module gives, calling the module once for
 * each get.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;

import org.quavatix.setup.RHolder;

public final class DictionaryDagger_HolderModule_ProvideHolderFactory implements Factory<RHolder> {
  private final DictionaryDagger.HolderModule module;

  public DictionaryDagger_HolderModule_ProvideHolderFactory(
      DictionaryDagger.HolderModule module) {  
    this.module = module;
  }

  @Override
  public RHolder get() {  
    return provideHolder(module);  }

  public static DictionaryDagger_HolderModule_ProvideHolderFactory create(DictionaryDagger.HolderModule module) {  
    return new DictionaryDagger_HolderModule_ProvideHolderFactory(module);
  }

  public static RHolder provideHolder(DictionaryDagger.HolderModule module) {
    // Unlike the other factories there is no null check, so a null holder is passed on unchanged
    // to holder() and to the folder factory.
    return module.provideHolder();
  }
}
