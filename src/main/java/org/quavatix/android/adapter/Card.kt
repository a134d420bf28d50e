/*
 * A Card holds its CardItem rows, and each Card becomes one row of the about list.
 */
package org.quavatix.android.adapter

class Card(vararg val items: CardItem)
