package org.quavatix.dictionary.di;

import org.quavatix.dictionary.BuilderD;
import org.quavatix.setup.RHolder;

/**
 * May return null. Its factory passes null through unchecked.
 */
class DictionaryDagger$HolderModule {
	RHolder provideHolder() {
		return BuilderD.INSTANCE.getValues().getValue();
	}
}
