/*
 * Chooses and keeps track of the folder for spartan entertainment data. The folder is either under
 * the app's internal files directory or in the app's external files directory, and the choice is
 * stored in two preference keys. On first access, the choice is read from preferences or worked
 * out from free space. folder() then resolves it to a directory, falling back to the internal one
 * when no external directory is available. moveAndCheckRootFolder moves content to the other
 * location and then flips the stored choice.
 */
package org.quavatix.android

import java.io.File

import org.quavatix.L
import org.quavatix.android.init.P
import org.quavatix.android.init.appContext
import org.quavatix.android.utils.megabytesAvailable
import org.quavatix.throwables.safeGet

object SpartanEntertainment {

    private val EXTERNAL = "external"
    private val INTERNAL = "internal"

    private val SPARTAN_ENTERTAINMENT = "spartan_entertainment"

    /**
     * Also the fallback for external requests, so a directory can always be returned.
     */
    private val internalFile = File(appContext.filesDir, SPARTAN_ENTERTAINMENT)

    init {
        internalFile.mkdirs()
    }

    /**
     * Initialised after internalFile and the init block because of declaration order, and it may
     * write both preference keys on first run.
     */
    private var isInternal: Boolean = recommendedDefault()

    fun isFolderWritable(): Boolean = isInternal || isExternalStorageWritable()

    fun setInternal(isInternal: Boolean) {
        this.isInternal = isInternal
        val new = if (isInternal) INTERNAL else EXTERNAL
        P.set(P.SPARTAN_ENTERTAINMENT_FOLDER, new)
        P.set(P.SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE, new)
    }

    fun folder(): File =
        file(isInternal)

    /**
     * Returns the internal directory when the external one is not requested or getExternalFilesDir
     * returns null. Directory creation is tried on every call, and failures are only logged.
     */
    private fun file(internal: Boolean): File =
        ((if (internal) null else appContext.getExternalFilesDir(SPARTAN_ENTERTAINMENT)) ?: internalFile).also {
            try { it.mkdirs() } catch (e: Exception) { L.error("safer !", e) }
        }

    /**
     * Uses the stored choice if there is one, otherwise picks internal storage unless only external storage
     * has at least 100 MB free, and stores that choice.
     */
    private fun recommendedDefault(): Boolean {
        val pref = P.string(P.SPARTAN_ENTERTAINMENT_FOLDER, "")
        if (pref == INTERNAL) return true
        if (pref == EXTERNAL) return false

        val internalAvailable = appContext.filesDir.megabytesAvailable()
        val externalAvailable = if (isExternalStorageWritable()) safeGet { appContext.getExternalFilesDir(null)?.megabytesAvailable() ?: 0 } else null
        // Elvis binds tighter than <, so this reads (externalAvailable ?: 0) < 100. For example,
        // 50 MB internal with 500 MB external gives external, while 50 MB internal with external
        // not writable gives internal.
        val internal = internalAvailable >= 100 || externalAvailable ?: 0 < 100
        val new = if (internal) INTERNAL else EXTERNAL
        P.set(P.SPARTAN_ENTERTAINMENT_FOLDER, new)
        P.set(P.SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE, new)
        return internal
    }

    fun isExternalStorageWritable(): Boolean = appContext.getExternalFilesDir(null)?.supportIsWritable() ?: false

    /**
     * Uses the same 100 MB rule as recommendedDefault, and also requires external storage to be
     * writable when asking about external.
     */
    fun shouldEnable(internal: Boolean): Boolean = (internal||isExternalStorageWritable()) && (availableMegabytes(internal) >= 100 || availableMegabytes(!internal) < 100)

    /**
     * External counts as 0 when it is not writable or its size is unknown.
     */
    fun availableMegabytes(internal: Boolean): Int =
        (if (internal) appContext.filesDir.megabytesAvailable()
        else if (isExternalStorageWritable()) safeGet { appContext.getExternalFilesDir(null)?.megabytesAvailable() ?: 0 } else null) ?: 0

    /**
     * True when the two keys differ; setInternal always writes them equal.
     */
    fun shouldMoveRootFolder(): Boolean =
        P.string(P.SPARTAN_ENTERTAINMENT_FOLDER, "") != P.string(P.SPARTAN_ENTERTAINMENT_FOLDER_PREFERENCE, "")

    fun moveAndCheckRootFolder() {
        val previous = file(isInternal)
        val new = file(!isInternal)
        try {
            new.mkdirs()
            // A pack whose move failed is still in previous, which is then kept.
            val emptied = previous != new && moveAndCheckZips(previous, new, HashSet())

            if (emptied && !previous.deleteRecursively()) L.error("couldn't delete $previous")
        } catch (e: Exception) {
            L.error("safer !", e)
        }

        // Both paths are the internal directory when no external directory exists, and then the
        // choice is left unchanged. Otherwise it flips even after a caught exception.
        if (previous != new) setInternal(!isInternal)
    }

}
