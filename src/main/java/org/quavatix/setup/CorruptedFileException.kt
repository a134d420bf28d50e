/*
 * Reports corrupted package files; the key, paths and reason go only into the message, and only
 * the root folder is kept.
 */
package org.quavatix.setup

import java.io.File

class CorruptedFileException(val spartanEntertainmentFolder: File, key: String, paths: List<String>, subReason: String)
	: Exception("Some files  are corrupted inside the package for $key ($subReason)\n$paths")
