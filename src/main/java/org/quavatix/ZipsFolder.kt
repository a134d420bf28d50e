package org.quavatix

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.zip.ZipFile

import org.quavatix.setup.TASK_ZIPSFOLDER
import org.quavatix.setup.TaskReporter
import org.quavatix.throwables.safeGet

class ZipsFolder(
    zipPaths: List<String>,
    reporter: TaskReporter? = null
) {

    companion object {
        data class ReadOnlyZipEntry(
            private val zipFileName: String,
            val zipFile: File,
            private val mFileName: String,
            private val mLocalHdrOffset: Long,
            private val mMethod: Int,
            private val mWhenModified: Long,
            private val mCRC32: Long,
            private val mCompressedLength: Long,
            val mUncompressedLength: Long,
            val extra: ByteArray,
            private val comment: String,
            val offset: Long
        )

        private const val SHOULD_LOG = false

        private const val kMaxCommentLen = 65535  // longest possible in ushort
        private var kEOCDSignature = 0x06054b50 // "PK\005\006"
        private var kEOCDLen = 22               // EndOfCentralDirectory len
        private var kEOCDNumEntries = 8         // offset to #of entries in file
        private var kEOCDSize = 12               // offset to size of directory
        private var kEOCDFileOffset =
            16         // offset to directory offset
        /**
         * The EOCD record is 22 bytes and may be followed by a comment of up to 65535 bytes, so it
         * starts within the last 65557 bytes of the file.
         */
        private var kMaxEOCDSearch = kMaxCommentLen + kEOCDLen

        private var kLFHSignature = 0x04034b50 // "PK\003\004"
        private var kLFHLen = 30               // LocalFileHdr len
        private var kLFHNameLen = 26          // offset to filename length
        private var kLFHExtraLen = 28         // offset to extra length
        private var kCDESignature = 0x02014b50 // "PK\001\002"
        private var kCDELen = 46               // CentralDirEnt len
        private var kCDEMethod = 10             // offset to compression method
        private var kCDEModWhen = 12            // offset to modification timestamp
        private var kCDECRC = 16            // offset to entry CRC
        private var kCDECompLen = 20            // offset to compressed length
        private var kCDEUncompLen = 24          // offset to uncompressed length
        private var kCDENameLen = 28            // offset to filename length
        private var kCDEExtraLen = 30           // offset to extra length
        private var kCDECommentLen = 32         // offset to comment length
        private var kCDELocalOffset = 42        // offset to local hdr

        /**
         * RandomAccessFile.readInt is big-endian, but ZIP fields are little-endian, so the bytes
         * are swapped.
         */
        private fun read4LE(dataInput: RandomAccessFile): Int {
            return swapEndian(dataInput.readInt())
        }

        // reverses the byte order of an int
        private fun swapEndian(i: Int): Int {
            // Each term holds one byte of the result in a distinct position, so adding them gives
            // the same result as OR-ing them. Bytes "PK\003\004" read big-endian as 0x504B0304
            // become 0x04034B50.
            val b0 = (255 and i) shl 24
            val b1 = (i ushr 24) and 255
            val b2 = (0xff00 and i) shl 8
            val b3 = (i ushr 8) and 0xff00
            return b0 + b1 + b2 + b3
        }


        /**
         * The local header's name and extra lengths can differ from the central ones, so the data
         * offset comes from the local header. With a header at 100, an 8-byte name and no extra,
         * the result is 100 + 30 + 8 = 138. When safeGet yields null, -1 is returned.
         */
        private fun offsetFromFile(
            f: RandomAccessFile,
            buf: ByteBuffer,
            localHdrOffset: Long
        ): Long {
            return safeGet {

                // skip the local hdr - we only want offset of name and extra
                f.seek(localHdrOffset)
                //If the bytebuffer isn't backed by an array, this will throw UnsupportedOperationException
                f.readFully(buf.array())

                if (buf.getInt(0) != kLFHSignature) {
                    throw IOException("didn't find signature at start of lfh")
                }
                // The lengths are unsigned 16-bit, so they are masked after the sign-extending
                // toInt.
                val nameLen: Int = 0xFFFF and buf.getShort(kLFHNameLen).toInt()
                val extraLen: Int = 0xFFFF and buf.getShort(kLFHExtraLen).toInt()

                localHdrOffset + kLFHLen + nameLen + extraLen
            } ?: -1L
        }
    }


    private val map = hashMapOf<String, ReadOnlyZipEntry>()
    private val zipFiles = hashMapOf<File, ZipFile>()

    init {
        val progress = reporter?.get(TASK_ZIPSFOLDER)
        // Progress is reported after each archive is added. An exception from addPatchFile ends
        // construction before reportComplete.
        zipPaths.forEachIndexed { index, s ->
            addPatchFile(s)
            progress?.report(index.toLong())
        }
        progress?.reportComplete()
    }

    fun readOnlyZipEntry(name: String): ReadOnlyZipEntry? = map[name]

    /**
     * This returns the live key set of map, not a copy.
     */
    fun paths(): Set<String> {
        return map.keys
    }

    fun inputStream(assetPath: String): InputStream? {
        map[assetPath]?.let {
            // Each archive is opened on first use and kept in zipFiles for later calls. Null is
            // returned when the name is unknown or the ZipFile has no such entry.
            val zipFile = zipFiles.getOrPut(it.zipFile) { ZipFile(it.zipFile, ZipFile.OPEN_READ) }
            zipFile.getEntry(assetPath)?.let { zipEntry ->
                return zipFile.getInputStream(zipEntry)
            }
        }
        return null
    }

    private fun addPatchFile(patchZipPath: String) {

        val zipFile: File = File(patchZipPath)
        val raf = RandomAccessFile(zipFile, "r")
        try {
        val fileLen = raf.length()
        if (fileLen < kEOCDLen) {
            throw IOException("$fileLen < $kEOCDLen")
        }

        // make sure this is a straight ZIP without an initial preamble
        raf.seek(0)
        // read the first signature of the file
        val sig = read4LE(raf)

        // An archive that begins with the EOCD signature has no local entries.
        if (sig == kEOCDSignature) {
            throw IOException("Found Zip archive, but it looks empty")
        } else if (sig != kLFHSignature) {
            throw IOException("Not a Zip archive")
        }

        // Now have Zip,
        //Now seek back to end of file and read the last enclosing buffer
        val scanOffset: Long = Math.min(kMaxEOCDSearch.toLong(), fileLen)
        raf.seek(fileLen - scanOffset)
        val scanBuffer = ByteBuffer.allocate(scanOffset.toInt())
        val scanBA = scanBuffer.array()
        raf.readFully(scanBA)
        scanBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // scan backward searching for the signature
        var dirScanOffset = scanBA.size - kEOCDLen
        while (dirScanOffset >= 0) {
            // Checking the single 'P' byte first skips most positions before the 4-byte signature
            // read.
            if (scanBA[dirScanOffset] == 'P'.code.toByte()
                && scanBuffer.getInt(dirScanOffset) == kEOCDSignature
            ) {

                if (SHOULD_LOG) {
                    L.warn("+++ Found EOCD at index: $dirScanOffset");
                }
                break
            }
            dirScanOffset--
        }
        if (dirScanOffset < 0) {
            throw Exception("Zip: EOCD not found, $patchZipPath is not a zip")
        }

        // the entry count is an unsigned 16 bit value
        val numEntries = 0xFFFF and scanBuffer.getShort(dirScanOffset + kEOCDNumEntries).toInt()
        // These 32-bit fields are unsigned, so they are masked to keep them non-negative as Long.
        val dirSize: Long = scanBuffer.getInt(dirScanOffset + kEOCDSize).toLong() and 0xFFFFFFFFL
        val dirOffset: Long = scanBuffer.getInt(dirScanOffset + kEOCDFileOffset).toLong() and 0xFFFFFFFFL
        if (dirOffset + dirSize > fileLen) {
            throw IOException("bad offsets (dir $dirOffset, size $dirSize, eocd $dirScanOffset)")
        }

        if (numEntries == 0) {
            throw IOException("empty archive?")
        }

        if (SHOULD_LOG) {
            L.warn("+++ numEntries=${numEntries} dirSize=$dirSize dirOffset=$dirOffset");
        }

        // read CD into a single contiguous buffer.
        val fileChannal = raf.channel
        // Mapping requires dirSize to be at most Integer.MAX_VALUE. Reads below use absolute int
        // indexes into this mapping.
        val cdMap = fileChannal.map(
            FileChannel.MapMode.READ_ONLY, dirOffset,
            dirSize
        )
        cdMap.order(ByteOrder.LITTLE_ENDIAN)

        var hdrOffset = 0 // offset in the central directory


        // buffer for file names
        val fileNameBuf = ByteArray(0xFFFF)

        var buf = ByteBuffer.allocate(kLFHLen)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        // Each central entry is 46 bytes plus its name, extra and comment. A 10-byte name with no
        // extra or comment moves hdrOffset by 56.
        for (i in 0 until numEntries) {
            if (cdMap.getInt(hdrOffset) != kCDESignature) {
                throw IOException("Missed a central dir sig (at $hdrOffset)")
            }
            // Read 16bit filename length aka nameLength
            val filename_len: Int = 65535 and cdMap.getShort (hdrOffset + kCDENameLen).toInt()
            val extra_len: Int = 65535 and cdMap.getShort(hdrOffset + kCDEExtraLen).toInt()
            //Get comment len
            val comment_len: Int = 65535 and cdMap.getShort(hdrOffset + kCDECommentLen).toInt()
            cdMap.position(hdrOffset + kCDELen)
            cdMap.get(fileNameBuf, 0, filename_len)
            cdMap.position(0)
            val filename: String = String(fileNameBuf, 0, filename_len, Charsets.UTF_8)
            if (SHOULD_LOG) {
                L.warn("Filename: $filename")
            }

            val method: Int =
                    //compression method (0 == store)
                65535 and cdMap.getShort( hdrOffset + kCDEMethod).toInt()
            val cdModWhen = cdMap.getInt(hdrOffset + kCDEModWhen)
            // This reads 8 bytes, but in little-endian order the low 32 bits are the 4-byte field,
            // which the mask keeps.
            val cdCRC32: Long = cdMap.getLong(hdrOffset + kCDECRC) and 0xFFFFFFFFL

            val modifyWhenJavaDate = cdModWhen.toLong() and 0xFFFFFFFFL
            val compressedLength: Long = cdMap.getLong(hdrOffset + kCDECompLen) and 0xFFFFFFFFL
            val uncompressedLength : Long= cdMap.getLong(hdrOffset + kCDEUncompLen) and 0xFFFFFFFFL

            // Relative offset of local file header
            val localOffset: Long = cdMap.getInt(hdrOffset + kCDELocalOffset).toLong() and 0xFFFFFFFFL
            val extrabuf = ByteArray(extra_len)
            cdMap.position(hdrOffset + kCDELen + filename_len)
            cdMap.get(extrabuf, 0, extra_len)

            val commentBuf = ByteArray(comment_len)
            cdMap.position(hdrOffset + kCDELen + filename_len + extra_len)
            cdMap.get(commentBuf, 0, comment_len)
            cdMap.position(0)
            val commentStr = commentBuf.toString(Charsets.UTF_8)

            // offset of the entry data, past the local file header
            buf.clear()
            val offset = offsetFromFile(raf, buf, localOffset)

            // Names are keys across all archives, so a later zip in zipPaths replaces an earlier
            // entry with the same name.
            map[filename] = ReadOnlyZipEntry(
                patchZipPath,
                zipFile,
                filename,
                localOffset,
                method,
                modifyWhenJavaDate,
                cdCRC32,
                compressedLength,
                uncompressedLength,
                extrabuf,
                commentStr,
                offset
            )

            // advance to the next central directory entry
            hdrOffset += kCDELen + filename_len + extra_len + comment_len

        }

        if (SHOULD_LOG) {
            L.warn("+++ zip good scan ${numEntries} entries")
        }
        } finally {
            raf.close()
        }
    }


}
