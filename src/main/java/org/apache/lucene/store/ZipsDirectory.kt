/*
 * Serves a read-only Lucene Directory from entries inside zip archives reached through a
 * ZipsFolder, resolving each file name as path, separator, name. Reads go through openInput, which
 * memory-maps the entry's byte range of the archive into 1 MiB ByteBuffer chunks via map and wraps
 * them in a ByteBufferIndexInput subclass. Deletes and outputs throw IOException, and sync and
 * close do nothing.
 */
package org.apache.lucene.store

import engine.misc.DeallocationHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.security.PrivilegedActionException
import org.quavatix.ZipsFolder

class ZipsDirectory(private val zipsFolder: ZipsFolder, private val path: String) : BaseDirectory() {
    override fun deleteFile(name: String) = throw IOException("Delete failed: ZipStoreDirectory is read-only")

    override fun listAll(): Array<String> = zipsFolder.paths().toTypedArray()

    /**
     * Existence and length look up the same joined key; a missing entry gives false here and
     * FileNotFoundException in fileLength.
     */
    override fun fileExists(name: String) = zipsFolder.readOnlyZipEntry(path + File.separator + name) != null

    override fun fileLength(name: String): Long = zipsFolder.readOnlyZipEntry(path + File.separator + name)?.mUncompressedLength
            ?: throw FileNotFoundException(path + File.separator + name)

    // read-only: nothing is ever written, so nothing needs syncing
    override fun sync(names: Collection<String>) = Unit

    @Throws(IOException::class)
    override fun createOutput(name: String, context: IOContext): IndexOutput =
            throw IOException("CreateOutput failed: ZipStoreDirectory is read-only")

    @Throws(IOException::class)
    override fun openInput(name: String?, context: IOContext): IndexInput? {
        // A null name returns null before the open check, rather than throwing.
        if (name == null) {
            return null
        }
        ensureOpen()

        val assetEntry = zipsFolder.readOnlyZipEntry(path + File.separator + name)

        assetEntry ?: throw FileNotFoundException("shouldn't open a non mmapable file" + path + File.separator + name)

        // The entry's offset into the archive file and its uncompressed length bound the mapped
        // region.
        val offset = assetEntry.offset
        val size = assetEntry.mUncompressedLength

        val `is` = FileInputStream(assetEntry.zipFile)
        val fc = `is`.channel
        val map = ZipsDirectory.map(path, fc, offset, size)

        // Closing the stream right after mapping is fine because a FileChannel mapping stays valid
        // once made, independent of its channel.
        `is`.close()

        return AssetIndexInput2(path + File.separator + name, map, size)
    }


    override fun close() {
        // no-op
    }

    private class AssetIndexInput2 @Throws(IOException::class) internal constructor(path: String, buffers: Array<ByteBuffer>,
                                                        length: Long) : ByteBufferIndexInput("MMapIndexInput(path=\"$path\"",
        buffers, length, ZipsDirectory.chunkSizePower, ZipsDirectory.UNMAP_SUPPORTED) {


        override fun freeBuffer(b: ByteBuffer?) {
            // Deallocate the direct buffer when unmapping is supported:
            try {
                // Buffers are left to the garbage collector when null or when the startup probe
                // found no cleaner support; only direct buffers reach deallocationHelper.
                if (b == null || !ZipsDirectory.UNMAP_SUPPORTED) {
                    return
                }
                if (b.isDirect) {
                    deallocationHelper.deallocate(b)
                }
            } catch (e: PrivilegedActionException) {
                throw Exception("unable to unmap the mapped buffer" + e.cause)
            }
        }
    }

    companion object {

        /**
         * numberOfLeadingZeros of 2^20 is 11, so this is 20 and each chunk spans 1 MiB.
         */
        val chunkSizePower: Int = 31 - Integer.numberOfLeadingZeros(1024 * 1024)
        val UNMAP_SUPPORTED: Boolean
        val deallocationHelper = DeallocationHelper(true)

        /**
         * Probes by reflection for sun.misc.Cleaner and DirectByteBuffer.cleaner; any exception,
         * such as on runtimes lacking them, turns unmapping off.
         */
        init {
            var v = true
            try {
                Class.forName("sun.misc.Cleaner")
                Class.forName("java.nio.DirectByteBuffer")
                    .getMethod("cleaner")
            } catch (e: Exception) {
                v = false
            }

            UNMAP_SUPPORTED = v
        }


        fun map(path: String, c: FileChannel?, offset: Long, length: Long): Array<ByteBuffer> {
            // Rejects lengths whose chunk count would not fit in an Int.
            if (length ushr ZipsDirectory.chunkSizePower >= Integer.MAX_VALUE)
                throw IllegalArgumentException("Asset too big for chunk size: $path")

            val chunkSize = 1 shl ZipsDirectory.chunkSizePower

            // we always allocate one more buffer, the last one may be a 0 byte one
            val nrBuffers = (length ushr ZipsDirectory.chunkSizePower).toInt() + 1

            val buffers = arrayOfNulls<ByteBuffer>(nrBuffers)

            var bufferStart = 0
            var bufNr = 0
            while (bufNr < nrBuffers) {
                // Takes full chunks until the remainder: 2.5 MiB gives 3 buffers of 1, 1 and 0.5
                // MiB, while exactly 2 MiB gives 1, 1 and a 0-byte buffer.
                val bufSize = if (length > bufferStart + chunkSize)
                    chunkSize
                else
                    (length - bufferStart).toInt()
                buffers[bufNr] = c?.map(FileChannel.MapMode.READ_ONLY, offset + bufferStart, bufSize.toLong())
                bufferStart += bufSize
                bufNr++
            }
            return Array(buffers.size) { buffers[it]!! }
        }
    }
}
