/*
 * Thrown by ensureFolders with the absolute path it failed to create.
 */
package org.quavatix.setup

class CannotCreateFolderException(val path: String) : Exception("Cannot create folder at $path")
