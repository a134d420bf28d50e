package org.quavatix.dictionary.di;

import java.io.File;

import org.quavatix.android.di.InjectIntroView;
import org.quavatix.android.di.InjectMigrationView;
import org.quavatix.android.di.ProvideProvideAboutCards;
import org.quavatix.android.di.ProvideSpartanEntertainmentFolder;
import org.quavatix.android.di.ProvideStyle;
import org.quavatix.android.style.Style;
import org.quavatix.queries.ListableLuceneCache;
import org.quavatix.setup.RHolder;

/**
 * Combines the per-view injection and provider interfaces into one component.
 * spartanEntertainmentFolder is redeclared to override the inherited method.
 */
public interface DictionaryDagger$Component extends ProvideProvideAboutCards, ProvideStyle, ProvideSpartanEntertainmentFolder, InjectIntroView, InjectMigrationView {
	ListableLuceneCache listableLuceneCache();
	Style style();
	RHolder holder();
	@Override
	File spartanEntertainmentFolder();
}
