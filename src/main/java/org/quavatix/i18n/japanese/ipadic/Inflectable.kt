package org.quavatix.i18n.japanese.ipadic

/** A term in a list of inflected forms.
 */
class Inflectable(
  val start: Int,
  val limit: Int,
  val flags: Int,
  extra1: Int = 0,
  extra2: Int = 0)
{}
