package org.quavatix.dictionary.di;

import org.quavatix.android.init.P;
import org.quavatix.android.style.Style;
import org.quavatix.japanese.dictionary.R;

class DictionaryDagger$StyleModule {
	Style provideStyle() {
		// The night theme yields typeface 0, and any other theme yields 1.
		int typeFace = P.INSTANCE.theme() == R.style.ModuleThemeNight ?
				0:
				1;
		return new Style(typeFace);
	}
}
