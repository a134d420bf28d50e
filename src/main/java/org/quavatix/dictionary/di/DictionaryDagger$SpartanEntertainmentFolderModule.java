package org.quavatix.dictionary.di;

import java.io.File;

import org.quavatix.android.SpartanEntertainment;
import org.quavatix.setup.RHolder;

class DictionaryDagger$SpartanEntertainmentFolderModule {
	/**
	 * Falls back to the shared folder when no holder is available.
	 */
	File provideSpartanEntertainmentFolder(RHolder p) {
		if(p == null){
			return SpartanEntertainment.INSTANCE.folder();
		}
		return p.getRootFolder();
	}
}
