package org.quavatix.android

import java.io.File
import java.util.HashSet

import org.quavatix.Pack
import org.quavatix.keyPathSha256
import org.quavatix.throwables.safeDelete
import org.quavatix.utils.move
import org.quavatix.utils.sha256

/**
 * Each pack counts as moved once its destination file matches the expected SHA-256. A stale
 * destination is deleted before the move, and a destination that fails the check is deleted after
 * it. Returns true when no pack is left in sourceFolder, so the folder can go.
 */
fun moveAndCheckZips(sourceFolder: File, destinationFolder: File, alreadyMovedFiles: HashSet<Pack.KeyPathSha>): Boolean {
    keyPathSha256.forEach { keyPathSha ->
        val (_, path, expectedSha256) = keyPathSha
        val source = File(sourceFolder, path)
        if (alreadyMovedFiles.contains(keyPathSha)) {
            // already moved
        } else {
            destinationFolder.let { File(it, path) }.let {
                // Arrays compare by reference, so the hashes are compared as lists.
                if (it.exists() && it.sha256().asList() == expectedSha256.asList()) {
                    alreadyMovedFiles += keyPathSha
                } else if (source.exists()) {
                    it.safeDelete()
                    if (move(source, it) && it.sha256().asList() == expectedSha256.asList()) {
                        alreadyMovedFiles += keyPathSha
                    } else {
                        it.safeDelete()
                    }
                }
            }
        }
        // The source is deleted once the pack counts as moved.
        if (alreadyMovedFiles.contains(keyPathSha) && source.exists()) {
            source.safeDelete()
        }
    }
    return keyPathSha256.none { File(sourceFolder, it.path).exists() }
}
