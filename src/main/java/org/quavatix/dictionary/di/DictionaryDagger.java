/*
 * Groups the dictionary's Dagger component with plain module classes whose provider methods supply
 * what it exposes. The component merges the app's provide and inject interfaces, so code that
 * finds the component through DaggerService can reach the storage folder, style, about cards and
 * view injection. The folder module takes the holder that HolderModule supplies.
 */
package org.quavatix.dictionary.di;

import java.io.File;

import org.quavatix.android.SpartanEntertainment;
import org.quavatix.android.di.InjectIntroView;
import org.quavatix.android.di.InjectMigrationView;
import org.quavatix.android.di.ProvideAboutCards;
import org.quavatix.android.di.ProvideProvideAboutCards;
import org.quavatix.android.di.ProvideSpartanEntertainmentFolder;
import org.quavatix.android.di.ProvideStyle;
import org.quavatix.android.flow.Migrater;
import org.quavatix.android.init.P;
import org.quavatix.android.style.Style;
import org.quavatix.dictionary.AboutKt;
import org.quavatix.dictionary.BuilderD;
import org.quavatix.dictionary.flow.DictionaryMigrater;
import org.quavatix.japanese.dictionary.R;
import org.quavatix.queries.ListableLuceneCache;
import org.quavatix.setup.Builder2;
import org.quavatix.setup.RHolder;

/**
 * The dictionary's Dagger component and its modules; DaggerDictionaryDagger_Component and the
 * factories beside it are their checked-in generated code.
 */
public final class DictionaryDagger {
	private DictionaryDagger() {
	}

	public interface Component extends ProvideProvideAboutCards, ProvideStyle, ProvideSpartanEntertainmentFolder, InjectIntroView, InjectMigrationView {
		ListableLuceneCache listableLuceneCache();
		Style style();
		RHolder holder();
		/**
		 * Redeclares the folder getter inherited from ProvideSpartanEntertainmentFolder, so the
		 * component exposes it directly.
		 */
		@Override
		File spartanEntertainmentFolder();
	}

	static class AboutCardsModule {
		ProvideAboutCards provideAboutCards() {
			return AboutKt.getCards();
		}
	}

	static class BuilderModule {
		Builder2<RHolder> provideBuilder() {
			return BuilderD.INSTANCE;
		}
	}

	static class HolderModule {
		RHolder provideHolder() {
			// Hands out whatever holder BuilderD currently has loaded, which the folder module
			// below may receive as null.
			return BuilderD.INSTANCE.getValues().getValue();
		}
	}

	static class ListableLuceneCacheModule {

		ListableLuceneCache provideListableLuceneCache() {
			// Each call builds a new cache rather than sharing one.
			return new ListableLuceneCache();
		}
	}

	static class MigraterModule {
		Migrater provideMigrater() {
			return DictionaryMigrater.INSTANCE;
		}
	}

	static class SpartanEntertainmentFolderModule {
		File provideSpartanEntertainmentFolder(RHolder p) {
			// Without a loaded holder, the folder comes from SpartanEntertainment instead of the
			// holder's root folder.
			if(p == null){
				return SpartanEntertainment.INSTANCE.folder();
			}
			return p.getRootFolder();
		}
	}

	static class StyleModule {
		Style provideStyle() {
			// The night theme gets typeface 0 and every other theme gets 1.
			int typeFace = P.INSTANCE.theme() == R.style.ModuleThemeNight ?
					0:
					1;
			return new Style(typeFace);
		}
	}
}
