package org.quavatix.android.di

import java.io.File

/**
 * A component that provides the storage folder.
 */
interface ProvideSpartanEntertainmentFolder {
    fun spartanEntertainmentFolder(): File
}
