package org.quavatix.dictionary.adapter

/** Reads a value that may not exist yet when the holder is built, such as a view set on inflation. */
typealias Fetcher<T> = () -> T
