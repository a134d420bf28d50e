/*
 * A Dagger factory that asks the module for a Migrater on every get and fails fast on null. The
 * component caches the result before it is given to MigrationView.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.quavatix.android.flow.Migrater;

public final class DictionaryDagger_MigraterModule_ProvideMigraterFactory implements Factory<Migrater> {
  private final DictionaryDagger.MigraterModule module;

  public DictionaryDagger_MigraterModule_ProvideMigraterFactory(
      DictionaryDagger.MigraterModule module) {  
    this.module = module;
  }

  @Override
  public Migrater get() {  
    return provideMigrater(module);
  }

  public static DictionaryDagger_MigraterModule_ProvideMigraterFactory create(DictionaryDagger.MigraterModule module) {  
    return new DictionaryDagger_MigraterModule_ProvideMigraterFactory(module);
  }

  public static Migrater provideMigrater(DictionaryDagger.MigraterModule module) {
    // A null Migrater fails here with a NullPointerException, so setMigrater always gets a value.
    return Preconditions.checkNotNull(
        module.provideMigrater(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
