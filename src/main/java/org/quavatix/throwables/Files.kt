/*
 * Holds file helpers: a delete that turns any null result into false, and a recursive text listing
 * of a file tree.
 */
package org.quavatix.throwables

import java.io.File

/**
 * Gives true when the file was already gone or delete succeeded, and a null from safeGetOrSwallow
 * becomes false.
 */
fun  File.safeDelete() = safeGetOrSwallow { !this.exists() || this.delete() } ?: false
/**
 * Walks the tree depth first with one entry per path, each followed by the separator, and it shows
 * names only, with no indentation.
 */
fun StringBuilder.appendFileStructure(file: File, separator: String = "<br>"): StringBuilder {
    if ( !file.exists()){
        append("inexistent ").append(file).append(separator)
    }else if( file.isFile){
        append("file ").append(file.name).append(separator)

    } else  if (file.isDirectory ){
        append("dir ").append(file.name).append(separator)
        // A directory that cannot be listed gives null and adds no children.
        file.listFiles()?.forEach { appendFileStructure(it, separator) }
    } else{
        append("other ").append(separator)
    }
    return this
}
