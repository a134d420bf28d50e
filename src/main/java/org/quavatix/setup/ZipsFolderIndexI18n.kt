/*
 * Pairs a ZipsFolder with its ZipsIndexI18n in one holder.
 */
package org.quavatix.setup

import org.quavatix.ZipsFolder
import org.quavatix.lucene.ZipsIndexI18n

class ZipsFolderIndexI18n(
        val zipsFolder: ZipsFolder, val zipsIndex: ZipsIndexI18n)
