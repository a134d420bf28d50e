/*
 * Dagger factory for the root folder. get() reads a holder from the provider and passes it to the
 * static provideSpartanEntertainmentFolder, which calls the module and wraps the result in a null
 * check. create() builds the same factory the constructor does, from a module and a provider of
 * the holder.
 */
package org.quavatix.dictionary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import org.quavatix.setup.RHolder;

/**
 * Calls the module on every get(), with the holder the provider gives then (it may be null).
 * Caching is left to the component's DoubleCheck wrapper.
 */
public final class DictionaryDagger_SpartanEntertainmentFolderModule_ProvideSpartanEntertainmentFolderFactory implements Factory<File> {
  private final DictionaryDagger.SpartanEntertainmentFolderModule module;

  private final Provider<RHolder> pProvider;

  public DictionaryDagger_SpartanEntertainmentFolderModule_ProvideSpartanEntertainmentFolderFactory(
      DictionaryDagger.SpartanEntertainmentFolderModule module, Provider<RHolder> pProvider) {  
    this.module = module;
    this.pProvider = pProvider;
  }

  @Override
  public File get() {  
    return provideSpartanEntertainmentFolder(module, pProvider.get());
  }

  public static DictionaryDagger_SpartanEntertainmentFolderModule_ProvideSpartanEntertainmentFolderFactory create(
      DictionaryDagger.SpartanEntertainmentFolderModule module, Provider<RHolder> pProvider) {  
    return new DictionaryDagger_SpartanEntertainmentFolderModule_ProvideSpartanEntertainmentFolderFactory(module, pProvider);
  }

  public static File provideSpartanEntertainmentFolder(DictionaryDagger.SpartanEntertainmentFolderModule module, RHolder p) {
    // The module falls back to the shared folder when the holder is null, so this check throws
    // only if the holder's getRootFolder returns null.
    return Preconditions.checkNotNull(
        module.provideSpartanEntertainmentFolder(p), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
