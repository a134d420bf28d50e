/*
 * Empty marker interface; HeaderableLucene implements it alongside its header field.
 */
package org.quavatix.queries

interface Headerable
