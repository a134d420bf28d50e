/*
 * Common type for tip rows, so QueryItem, TextItem and IconItem can share the messages list.
 */
package org.quavatix.dictionary.tips

interface Item
