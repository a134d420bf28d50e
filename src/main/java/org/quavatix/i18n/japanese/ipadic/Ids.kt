package org.quavatix.i18n.japanese.ipadic

import org.quavatix.pagination.Token
import org.quavatix.patterns.Value

// IPADIC context (left) ids: the first id of each part of speech, in the dictionary's order
val 接続詞 = 555
val 動詞 = 561
val 副詞 = 1281
val 名詞 = 1283
val 連体詞 = 1315

// The function words that the deinflection rules push, by their IPADIC left id
val なかっ_34 = WordId(34)
val に_151 = WordId(151)
val と_164 = WordId(164)
val は_261 = WordId(261)
val な_275 = WordId(275)
val て_307 = WordId(307)
val で_308 = WordId(308)
val と_309 = WordId(309)
val ば_318 = WordId(318)
val ある_403 = WordId(403)
val あろ_405 = WordId(405)
val あれ_407 = WordId(407)
val たら_433 = WordId(433)
val だら_434 = WordId(434)
val た_435 = WordId(435)
val だ_436 = WordId(436)
val たろ_437 = WordId(437)
val だろ_455 = WordId(455)
val です_460 = WordId(460)
val でしょ_463 = WordId(463)
val でし_466 = WordId(466)
val なけれ_470 = WordId(470)
val ない_473 = WordId(473)
val なかっ_480 = WordId(480)
val なく_481 = WordId(481)
val ない_482 = WordId(482)
val ず_487 = WordId(487)
val ますれ_489 = WordId(489)
val ます_491 = WordId(491)
val ませ_495 = WordId(495)
val まし_501 = WordId(501)
val う_506 = WordId(506)
val まい_513 = WordId(513)
val ん_515 = WordId(515)
val あり_788 = WordId(788)
val てる_919 = WordId(919)
val なさい_1237 = WordId(1237)
val ください_1239 = WordId(1239)
val よう_1298 = WordId(1298)

/** A pushed value matches a token of the same left id. */
fun same(value: Value, token: Token): Boolean = value.value == token.leftId
