/*
 * Defines integer bit flags for Japanese inflection features, plus one constant for each
 * conjugated form of verbs, adjectives and the copula. Most form values are bitwise ORs of these
 * flags, some with bits that have no named flag, so a form can be tested for a feature with `and`.
 * The top bit is STEM, so every constant that sets it is a negative Int.
 */
package org.quavatix.i18n.japanese

// Флэги для спряжений
// Прилагательное
val ADJECTIV = 0x1

val COPULA = 0x2

// Отрицание
val NEGATIV = 0x4

val OLD = 0x8

// Вежливая форма
val POLITE = 0x10

val FORMAL = 0x20

// Разговорная форма
val COLLOQUIAL = 0x100

val PAST = 0x10000

val TO = 0x8000

val CONDITIONNAL = 0x2000

val FORM_TE = 0x200000

val FORM_KU = 0x400000

/**
 * Equals FORM_TE or FORM_KU, so `(x and ATTRIBUTIV) != 0` also matches te and ku forms; only `==
 * ATTRIBUTIV` tells them apart.
 */
val ATTRIBUTIV = 0x600000

val IMPERATIV = 0x10000000

// Флаг основы
private val STEM = 0x80000000.toInt()

/**
 * STEM is the sign bit, so VI is negative: 0x40000000 or Int.MIN_VALUE = -1073741824.
 */
val VI = 0x40000000 or STEM

val VT = 0x20000000 or STEM

/**
 * Vる or TO or CONDITIONNAL: 0x20000 | 0x8000 | 0x2000 = 0x2a000.
 */
val Vると =      0x2a000

val Vなければ =  0x6004

private val VRO =	   -1744830464

private val VYO =	   -1811939328

/**
 * Written in decimal, this is 0x90000000, that is STEM or IMPERATIV.
 */
val VE命令 = -1879048192

/**
 * Carries every bit of both VRO and VYO, so a mask test for either one also matches it.
 */
val VI命令 = VRO or VYO

val VA =		    -2139095040

val VE =		    -2130706432

val VO =		    -2122317824

/**
 * Vる or NEGATIV: 0x20000 | 0x4 = 0x20004.
 */
val Vない =				0x20004

val Vまい =		    0x2000c

val Vます = 		    0x20010

/**
 * Vない or POLITE: 0x20004 | 0x10 = 0x20014.
 */
val Vません =		    0x20014

/**
 * The past forms carry PAST in place of the Vる bit 0x20000.
 */
val Vなかった =		0x10004

val Vました =	    0x10010

val Vませんでした =	0x10014

val Vろ =	   0x10000400

val Vなさい =		   0x10000800

val Vるな =		    0x10000004

val Vてください =	   0x10000010

val Vないでください = 0x10000014

val Vないで =		    0x200804

val Vるだろう =			0x21000

val Vないだろう =		    0x21004

val Vないでしょう =			0x21014

private val Vなくて =		    0x200004

val Vよう =			0x21800

val Vるでしょう =			0x21010

val Vたろう =			0x11800

val Vただろう =		0x11000

val Vたでしょう =			0x11010

val Vなかっただろう =		0x11004

val Vなかったでしょう =		0x11014

val Vなかったら =         0x02004

val Vますれば			= 0x6810

val Vば			= 0x6000

/**
 * OLD or NEGATIV only, with neither the Vる nor the PAST bit.
 */
val Vず				= 0xC

val Vずに =    0x20080c

val Vた =		0x10000

val Vたら =		0x02000

val Vよ =  0x10000000

val Vる =		0x20000



val AStem =		-2147483647

val Aけれ =       -2130706431

val Aくて =		0x200001

val Aい =			0x20001

val Aし =		0x20009

val Aいだろう =		0x21001

val Aいでしょう =	0x21011

val Aいです =		0x20011

val Aければ =		0x06001

val Aくない =		0x20005

val Aくないだろう =		0x21005

val Aくないでしょう =	0x21015

val Aくなかった =	0x10005

val Aくなかったら =	0x02005

val Aくなかっただろう =	0x11005

val Aくなかったでしょう =	0x11015

val Aくありません =	0x20015

val Aくありませんでした =	0x10015

val Aかろう =			0x21801

val Aかった =			0x10001

val Aかっただろう =		0x11001

val Aかったでしょう =		0x11011

val Aかったです =		0x10011

val Aかったら =			0x02001

val Copで =				0x200002

/**
 * VO or COPULA: 0x81800000 | 0x2, read as an Int.
 */
val Copだろ =		   -2122317822

val Copだっ =  -1610612734

val Copでし = -1610612718

val Copでしょ = -2122317806

val Copではない =			0x20006

val Copではあるまい =			0x2000e

val Copではないだろう =		0x21006

val Copではないでしょう =       0x21016

val Copではなかった =			0x10006

val Copではなかっただろう =	0x11006

val Copではなかったでしょう =   0x11016

val Copではなかったら =       0x02006


val Copで命令 =		0x10000002

/**
 * ATTRIBUTIV or COPULA, so the FORM_TE and FORM_KU bits are both set.
 */
val Copな =					0x600002

val Copなら =				0x06002

val Copだ =				0x20002

val Copでした =				0x10012

val Copだった =				0x10002

val Copだったら =				0x02002

val Copだっただろう =			0x11002

val Copだったでしょう =			0x11012

val Copだろう =				0x21002

val Copでしょう =				0x21012

val Copです =				0x20012

/**
 * CONDITIONNAL or COLLOQUIAL or NEGATIV or COPULA: 0x2000 | 0x100 | 0x4 | 0x2 = 0x2106.
 */
val Copでないと = 			0x02106

val Copでなく =				0x400006

val Copでなくて =			0x200006

val Copでなければ =			0x06006

val Copではありません =		0x20016

val Copではありませんでした = 0x10016

val Copであるまい =			0x20026

val Copである =				0x20022

val Copであれ =				0x200022

val Copであろう =				0x21022

val Copであろうと =			0x23022
