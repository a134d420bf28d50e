/*
 * A Dagger component that builds one provider per binding from its modules and wraps each in
 * DoubleCheck. Each binding is therefore created on its first get and then reused for the life of
 * this component instance. The accessor methods return those cached objects, and the inject
 * methods pass them to views through their setters. The folder binding is built from the holder
 * provider, so the two share one cached holder.
 */
package org.quavatix.dictionary.di;

import dagger.internal.DoubleCheck;

import java.io.File;

import javax.inject.Provider;

import org.quavatix.android.di.ProvideAboutCards;
import org.quavatix.android.flow.Migrater;
import org.quavatix.android.style.Style;
import org.quavatix.android.views.IntroView;
import org.quavatix.android.views.IntroView_MembersInjector;
import org.quavatix.android.views.MigrationView;
import org.quavatix.android.views.MigrationView_MembersInjector;
import org.quavatix.queries.ListableLuceneCache;
import org.quavatix.setup.Builder2;
import org.quavatix.setup.RHolder;

/**
 * The component is built only through Builder, and initialize must finish before any accessor or
 * inject call, or the providers are still null.
 */
public final class DaggerDictionaryDagger_Component implements DictionaryDagger.Component {
  private Provider<ProvideAboutCards> provideAboutCardsProvider;

  private Provider<Builder2<RHolder>> provideBuilderProvider;

  private Provider<Migrater> provideMigraterProvider;

  private Provider<ListableLuceneCache> provideListableLuceneCacheProvider;

  private Provider<Style> provideStyleProvider;

  private Provider<RHolder> provideHolderProvider;

  private Provider<File> provideSpartanEntertainmentFolderProvider;

  private DaggerDictionaryDagger_Component(DictionaryDagger.AboutCardsModule aboutCardsModule,
      DictionaryDagger.SpartanEntertainmentFolderModule spartanEntertainmentFolderModule,
      DictionaryDagger.BuilderModule builderModule, DictionaryDagger.MigraterModule migraterModule,
      DictionaryDagger.ListableLuceneCacheModule listableLuceneCacheModule,
      DictionaryDagger.HolderModule holderModule, DictionaryDagger.StyleModule styleModule) {  
    initialize(aboutCardsModule, spartanEntertainmentFolderModule, builderModule, migraterModule,
        listableLuceneCacheModule, holderModule, styleModule);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * This gives the same result as builder().build(), with every module default-constructed.
   */
  public static DictionaryDagger.Component create() {  
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DictionaryDagger.AboutCardsModule aboutCardsModule,
      final DictionaryDagger.SpartanEntertainmentFolderModule spartanEntertainmentFolderModule,
      final DictionaryDagger.BuilderModule builderModule, final DictionaryDagger.MigraterModule migraterModule,
      final DictionaryDagger.ListableLuceneCacheModule listableLuceneCacheModule,
      final DictionaryDagger.HolderModule holderModule, final DictionaryDagger.StyleModule styleModule) {  
    // Each DoubleCheck wrapper caches per component, so two components built from the same modules
    // still hold separate instances.
    this.provideAboutCardsProvider = 
        DoubleCheck.provider(DictionaryDagger_AboutCardsModule_ProvideAboutCardsFactory.create(aboutCardsModule));

    this.provideBuilderProvider = 
        DoubleCheck.provider(DictionaryDagger_BuilderModule_ProvideBuilderFactory.create(builderModule));

    this.provideMigraterProvider = 
        DoubleCheck.provider(DictionaryDagger_MigraterModule_ProvideMigraterFactory.create(migraterModule));

    this.provideListableLuceneCacheProvider = 
        DoubleCheck.provider(DictionaryDagger_ListableLuceneCacheModule_ProvideListableLuceneCacheFactory.create(listableLuceneCacheModule));

    this.provideStyleProvider = 
        DoubleCheck.provider(DictionaryDagger_StyleModule_ProvideStyleFactory.create(styleModule));

    this.provideHolderProvider = 
        DoubleCheck.provider(DictionaryDagger_HolderModule_ProvideHolderFactory.create(holderModule));

    // This assignment has to come after provideHolderProvider is set. Otherwise the folder factory
    // would capture a null provider.
    this.provideSpartanEntertainmentFolderProvider = 
        DoubleCheck.provider(DictionaryDagger_SpartanEntertainmentFolderModule_ProvideSpartanEntertainmentFolderFactory.create(spartanEntertainmentFolderModule, provideHolderProvider));

  }

  @Override
  public ProvideAboutCards provideAboutCards() {  
    return provideAboutCardsProvider.get();
  }

  @Override
  public void inject(IntroView introView) {  
    injectIntroView(introView);
  }

  @Override
  public void inject(MigrationView migrationView) {  
    injectMigrationView(migrationView);
  }

  @Override
  public ListableLuceneCache listableLuceneCache() {  
    return provideListableLuceneCacheProvider.get();
  }

  @Override
  public Style style() {  
    return provideStyleProvider.get();
  }

  @Override
  public RHolder holder() {  
    return provideHolderProvider.get();
  }

  @Override
  public File spartanEntertainmentFolder() {  
    return provideSpartanEntertainmentFolderProvider.get();
  }

  private IntroView injectIntroView(IntroView instance) {
    // The builder passed in is the component's cached instance, so every IntroView injected by one
    // component shares it.
    IntroView_MembersInjector.injectSetBuilder(instance, provideBuilderProvider.get());
    return instance;
  }

  private MigrationView injectMigrationView(MigrationView instance) {
    // Every MigrationView injected by this component gets the same cached Migrater.
    MigrationView_MembersInjector.injectSetMigrater(instance, provideMigraterProvider.get());
    return instance;
  }

  /**
   * The module fields are private and nothing in this code assigns them before build runs.
   */
  public static final class Builder {
    private DictionaryDagger.AboutCardsModule aboutCardsModule;
    private DictionaryDagger.SpartanEntertainmentFolderModule spartanEntertainmentFolderModule;
    private DictionaryDagger.BuilderModule builderModule;
    private DictionaryDagger.MigraterModule migraterModule;
    private DictionaryDagger.ListableLuceneCacheModule listableLuceneCacheModule;
    private DictionaryDagger.HolderModule holderModule;
    private DictionaryDagger.StyleModule styleModule;

    private Builder() {  
    }

    /**
     * A missing module is replaced by a new no-arg instance. On a second build call the modules
     * from the first call are reused, so both components share module objects but keep their own
     * caches.
     */
    public DictionaryDagger.Component build() {  
      if (aboutCardsModule == null) {
        this.aboutCardsModule = new DictionaryDagger.AboutCardsModule();
      }
      if (spartanEntertainmentFolderModule == null) {
        this.spartanEntertainmentFolderModule = new DictionaryDagger.SpartanEntertainmentFolderModule();
      }
      if (builderModule == null) {
        this.builderModule = new DictionaryDagger.BuilderModule();
      }
      if (migraterModule == null) {
        this.migraterModule = new DictionaryDagger.MigraterModule();
      }
      if (listableLuceneCacheModule == null) {
        this.listableLuceneCacheModule = new DictionaryDagger.ListableLuceneCacheModule();
      }
      if (holderModule == null) {
        this.holderModule = new DictionaryDagger.HolderModule();
      }
      if (styleModule == null) {
        this.styleModule = new DictionaryDagger.StyleModule();
      }
      return new DaggerDictionaryDagger_Component(aboutCardsModule, spartanEntertainmentFolderModule,
          builderModule, migraterModule, listableLuceneCacheModule, holderModule, styleModule);
    }
  }
}
