package org.quavatix.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.security.MessageDigest
import java.security.Security
import org.quavatix.L
import org.quavatix.throwables.safeGet

@JvmName("sha256Of")
public fun sha256(file: File) = file.sha256()

public fun File.sha256(): ByteArray {
  return FileInputStream(this).use {
    val channel = it.channel
    // Maps the whole file read-only, sized by its length at this moment.
    val buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, this.length())
    // A null here means no provider offers SHA-256; the exception then lists the installed
    // providers.
    val md = safeGet { MessageDigest.getInstance("SHA-256") }
    if(md == null) throw Exception("security providers : \n" + Security.getProviders().map {
      "${it.name} : ${it.info}"
    }.joinToString("\n"))
    md.reset()
    md.update(buffer)
    md.digest()
  }
}

/**
 * Move a file. This method tries first of all to rename, and if this fails, it copies the file and tries to delete it afterwards.
 * @param to the destination file
 * @return true if the move succeed, false otherwise.
 */
@JvmName("moveFrom")
public fun move(from: File, to: File) = from.move(to)

public fun File.move(to: File): Boolean {
  // renameTo can fail, for example across filesystems; the copy below handles that case.
  if (this.renameTo(to))
    return true //the rename succeeded, easy case

  // fallback implementation: copy, then delete the source
  var inChannel: FileChannel? = null
  var outChannel: FileChannel? = null
  var copied = false
  try {
    inChannel = FileInputStream(this).channel
    outChannel = FileOutputStream(to).channel
    outChannel!!.transferFrom(inChannel!!, 0, inChannel.size())
    copied = true
  } catch (e: Exception) {
    // Failed to copy: log it
    L.info("error while copying " + this.absolutePath + " to " + to.absolutePath, e)
    // finally still runs and closes the channels; the source is kept because copied is false.
    return false
  } finally {
    try {
      inChannel?.close()
      outChannel?.close()
      // the source is only deleted once it has been copied
      if (copied) this.delete()
    } catch (e: Exception) {
      L.info("error while deleting" + this.absolutePath, e)
    }
  }

  // True once the copy completed; a failed delete is only logged.
  return true
}
