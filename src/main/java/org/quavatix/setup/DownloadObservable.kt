/*
 * Downloads one pack per key over HTTP, checks its size and SHA-256, moves it to its packed
 * location, then unpacks every zip entry into the target folder, checking each entry's length and
 * hash. The constructor builds one call and one callback per key, and the two lists share an
 * index; start() enqueues them all. The callbacks share the canceled flag, the per-key byte counts
 * and the finished counter. progress emits (finished packs, total bytes, aborter), begins with (0,
 * 0, aborter), completes once every pack finishes, and errors on the first failure or abort.
 */
package org.quavatix.setup

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Okio
import org.quavatix.Pack
import org.quavatix.ZipsFolder
import org.quavatix.configuration.downloadedFileFor
import org.quavatix.keyPathSha256
import org.quavatix.throwables.safeDelete
import org.quavatix.throwables.safeGet
import org.quavatix.utils.move
import org.quavatix.utils.sha256
import org.quavatix.utils.toDebug
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Downloads the given pack keys and unpacks them into [spartanEntertainmentFolder]
 * OnNext events are (finished downloads:Int, downloaded bytes:Int, aborter)
 */
class DownloadObservable(keysNeedingDownload: List<String>,
                         private val httpClient: OkHttpClient,
                         val spartanEntertainmentFolder: File) {
  val spartanEntertainmentDownloadFolder = spartanEntertainmentDownloadFolder(spartanEntertainmentFolder)
  /**
   * Counts packs that are fully unpacked and verified; it is only incremented under the instance
   * lock.
   */
  private var runningDownloads = 0
  private val progressSubject = PublishSubject.create<Triple<Int, Int, () -> Unit>>()!!
  /**
   * Byte counts per key, indexed like keysNeedingDownload; summing them gives the total across
   * downloads running in parallel.
   */
  private val downloadedBytes = MutableList(keysNeedingDownload.size) { 0L }
  /**
   * Volatile because OkHttp callback threads read it while the aborter, failures and
   * unsubscription set it.
   */
  @Volatile private var canceled = false
  /**
   * Setting canceled stops each read loop at its next segment; the terminal check keeps a second
   * terminal event off an already finished stream.
   */
  val aborter: () -> Unit = {
    canceled = true
    calls.forEach {
      it.cancel()
    }
    if (!progressSubject.hasCompleted() && !progressSubject.hasThrowable()) {
      progressSubject.onError(AbortedDownloadException)
    }
  }

  /**
   * Each call is tagged with its key, and the list keeps the key order, so start() can pair calls
   * with callbacks by index.
   */
  private val calls = keysNeedingDownload.map({
    val builder = Request.Builder().url(Pack.uriString(it))
    builder.tag(it)
    httpClient.newCall(builder.build())
  })

  private val callbacks: List<Callback>
  /**
   * serialize() lets callback threads emit at the same time, startWith lets subscribers abort
   * before any bytes arrive, and onBackpressureLatest drops intermediate progress for slow
   * consumers; unsubscribing only sets canceled and does not cancel calls.
   */
  val progress: Observable<Triple<Int, Int, () -> Unit>> = progressSubject.serialize().startWith(Triple(0, 0, aborter))
      .onBackpressureLatest().doOnUnsubscribe { canceled = true }

  private val size = keysNeedingDownload.size
  /**
   * Enqueues asynchronously and returns this so callers can chain on progress.
   */
  fun start(): DownloadObservable {
    calls.forEachIndexed { idx, call -> call.enqueue(callbacks[idx]) }
    return this
  }

  companion object {
    /**
     * Most bytes requested from the response source per read.
     */
    val SEGMENT_SIZE: Long = 2048
  }

  init {
    val indexedStrings = keysNeedingDownload.mapIndexed { index, s -> IndexedValue(index, s) }
    callbacks = indexedStrings.map { (idx, value) ->
      object : Callback {
        override fun onResponse(call: Call, response: Response) {
          try {
            val downloadedFile = downloadedFileFor(value, spartanEntertainmentDownloadFolder)
            var dlSize = 0
            response.body()?.source()?.use { input ->
              Okio.buffer(Okio.sink(downloadedFile)).use { output ->
                val buffer = output.buffer()
                while (true) {
                  // an aborted download stops silently
                  if (canceled) return
                  val readBytes = input.read(buffer, SEGMENT_SIZE)
                  if (readBytes == -1L) break
                  dlSize += readBytes.toInt()
                  downloadedBytes[idx] = downloadedBytes[idx] + readBytes
                  // Flushes and reports only once at least 0x10000 (65536) bytes of complete
                  // segments are buffered, so progress comes out about every 64 KiB rather than on
                  // every 2048-byte read.
                  if (buffer.completeSegmentByteCount() >= 0x10000) {
                    /*We're streaming and flush only if there is enough bytes in buffer*/
                    output.flush()
                    progressSubject.onNext(Triple(runningDownloads, downloadedBytes.sum().toInt(), aborter))
                  }
                }
              }
            }
            val expectedSize = Pack.downloadSizes[value]
            val expectedHash = Pack.sha256[value]
            // Hashes are compared as lists because arrays compare by identity; a key with no
            // expected size or hash also fails, since a list never equals null.
            if (expectedSize == null || dlSize != expectedSize || downloadedFile.sha256().toList() != expectedHash?.toList()) {
              throw CorruptedFileException(spartanEntertainmentFolder, value, listOf(downloadedFile.absolutePath), "$value:" +
                  "bad size if $dlSize != ${Pack.downloadSizes[value]} or bad sha256")
            }
            // Stops before unpacking if the run was aborted or the stream already ended.
            if (canceled || progressSubject.hasCompleted() || progressSubject.hasThrowable()) return
            progressSubject.onNext(Triple(runningDownloads, downloadedBytes.sum().toInt(), aborter))
            val assets = value.packedFile_1(spartanEntertainmentFolder)
            /*Move the downloaded file to its packed location*/
            val moveSuccessful = move(downloadedFile, assets)
            if (!moveSuccessful) {
              downloadedFile.safeDelete()
              throw CorruptedFileException(spartanEntertainmentFolder, value, listOf(assets.absolutePath),
                  "can't move downloaded file for $value")
            }
            val zipsFolder = safeGet { ZipsFolder(listOf(assets.absolutePath)) } ?: throw CorruptedFileException(spartanEntertainmentFolder,
                value, listOf(assets.absolutePath), "bad zipsFolder for $value")
            // Inside apply, this is the expected hashes filtered to this key, so firstOrNull below
            // searches only this pack's entries.
            keyPathSha256.filter { it.key == value }.apply { // hash for files expected in zip
              zipsFolder.paths().forEach {
                val decompressTo = File(spartanEntertainmentFolder, it)
                // get decompressed File length
                val length = zipsFolder.readOnlyZipEntry(it)?.mUncompressedLength ?: throw CorruptedFileException(
                    spartanEntertainmentFolder, value, listOf(it), "missing File length for $it")
                // copyTo returns the number of bytes copied, which is checked against the entry's
                // uncompressed length.
                val streamedDecompress = decompressTo.outputStream().buffered()
                    .use { toFile ->
                      zipsFolder.inputStream(it)?.buffered()?.use { fromZip ->
                        fromZip.copyTo(toFile, 65536)
                      } ?: throw CorruptedFileException(spartanEntertainmentFolder, value, listOf(it), "missing File $it")
                    }
                if (length != streamedDecompress) throw CorruptedFileException(spartanEntertainmentFolder, value, listOf(it), "Error " +
                    "decompressing ($length!=$streamedDecompress)")

                val sha = decompressTo.sha256().asList()
                // An entry with no listed hash gets an empty list, which differs from any
                // non-empty computed hash and fails the pack.
                val optionalSha = firstOrNull { keyPathSha -> keyPathSha.path == it }?.sha?.asList() ?: emptyList()
                if (sha != optionalSha) throw CorruptedFileException(spartanEntertainmentFolder, value, listOf(it), "wrong sha signature")
              }
              assets.safeDelete()
              // Incrementing and reading under one lock means only one callback can see finished
              // == size and complete the stream.
              val finished = synchronized(this@DownloadObservable) { runningDownloads += 1; runningDownloads }
              progressSubject.onNext(Triple(finished, downloadedBytes.sum().toInt(), aborter))
              if (finished == size && !canceled && !progressSubject.hasCompleted() && !progressSubject.hasThrowable()) {
                progressSubject.onCompleted()
              }
            }
          } catch (e: Exception) {
            // Any exception, including CorruptedFileException, goes to onFailure as an IOException
            // carrying the key and debug text.
            onFailure(call, IOException("$value + ${e.message} + ${e.toDebug()}", e))
          }
        }

        override fun onFailure(call: Call, e: IOException) {
          // Setting canceled makes the other running downloads leave their read loops.
          canceled = true
          if (!progressSubject.hasCompleted() && !progressSubject.hasThrowable()) {
            progressSubject.onError(DownloadFailureException(value, e))
          }
        }
      }
    }
  }
}
