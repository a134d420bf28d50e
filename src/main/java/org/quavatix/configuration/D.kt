/*
 * Maps a pack key to its packed file inside the download folder.
 */
package org.quavatix.configuration

import java.io.File

import org.quavatix.Pack

fun downloadedFileFor(key: String, downloadFolder: File): File
		= File(downloadFolder, Pack.packedFilename(key))
