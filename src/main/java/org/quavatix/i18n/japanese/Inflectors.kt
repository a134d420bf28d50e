package org.quavatix.i18n.japanese

// Флэги для спряжений
// Прилагательное
val ADJECTIV = 0x1

/**
 * Flags are single bits and are combined with or; each inflection constant below is a union of
 * them.
 */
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
 * Equals FORM_TE or FORM_KU (0x200000 | 0x400000), so it is not a bit of its own.
 */
val ATTRIBUTIV = 0x600000

val IMPERATIV = 0x10000000

// Флаг основы
private val STEM = 0x80000000.toInt()

/**
 * STEM is the sign bit, so every negative constant in this file carries STEM.
 */
val vI = 0x40000000 or STEM

val vT = 0x20000000 or STEM

val vると =      0x2a000

val vなければ =  0x6004

private val vRO =	   -1744830464

private val vYO =	   -1811939328

val vE命令 = -1879048192

/**
 * Union of two stem masks, so it matches whatever either of them matches.
 */
val vI命令 = vRO or vYO

/**
 * Negative, so the sign bit, which is STEM, is set.
 */
val vA =		    -2139095040

val vE =		    -2130706432

val vO =		    -2122317824

/**
 * vる or NEGATIV: 0x20000 | 0x4 = 0x20004.
 */
val vない =				0x20004

val vまい =		    0x2000c

val vます = 		    0x20010

/**
 * vない or POLITE: 0x20004 | 0x10 = 0x20014.
 */
val vません =		    0x20014

/**
 * PAST or NEGATIV: 0x10000 | 0x4.
 */
val vなかった =		0x10004

val vました =	    0x10010

val vませんでした =	0x10014

val vろ =	   0x10000400

val vなさい =		   0x10000800

val vるな =		    0x10000004

val vてください =	   0x10000010

val vないでください = 0x10000014

val vないで =		    0x200804

val vるだろう =			0x21000

val vないだろう =		    0x21004

val vないでしょう =			0x21014

private val vなくて =		    0x200004

val vよう =			0x21800

val vるでしょう =			0x21010

val vたろう =			0x11800

val vただろう =		0x11000

val vたでしょう =			0x11010

val vなかっただろう =		0x11004

val vなかったでしょう =		0x11014

val vなかったら =         0x02004

val vますれば			= 0x6810

val vば			= 0x6000

/**
 * NEGATIV or OLD: 0x4 | 0x8 = 0xC.
 */
val vず				= 0xC

val vずに =    0x20080c

val vた =		0x10000

val vたら =		0x02000

/**
 * Same value as IMPERATIV, so these two cannot be told apart by flags.
 */
val vよ =  0x10000000

val vる =		0x20000



/**
 * STEM or ADJECTIV: 0x80000001 as an Int.
 */
val aStem =		-2147483647

val aけれ =       -2130706431

val aくて =		0x200001

val aい =			0x20001

val aし =		0x20009

val aいだろう =		0x21001

val aいでしょう =	0x21011

val aいです =		0x20011

val aければ =		0x06001

val aくない =		0x20005

val aくないだろう =		0x21005

val aくないでしょう =	0x21015

val aくなかった =	0x10005

val aくなかったら =	0x02005

val aくなかっただろう =	0x11005

val aくなかったでしょう =	0x11015

val aくありません =	0x20015

val aくありませんでした =	0x10015

val aかろう =			0x21801

val aかった =			0x10001

val aかっただろう =		0x11001

val aかったでしょう =		0x11011

val aかったです =		0x10011

val aかったら =			0x02001

/**
 * FORM_TE or COPULA: 0x200000 | 0x2.
 */
val copで =				0x200002

val copだろ =		   -2122317822

val copだっ =  -1610612734

val copでし = -1610612718

val copでしょ = -2122317806

val copではない =			0x20006

val copではあるまい =			0x2000e

val copではないだろう =		0x21006

val copではないでしょう =       0x21016

val copではなかった =			0x10006

val copではなかっただろう =	0x11006

val copではなかったでしょう =   0x11016

val copではなかったら =       0x02006


val copで命令 =		0x10000002

val copな =					0x600002

val copなら =				0x06002

val copだ =				0x20002

val copでした =				0x10012

val copだった =				0x10002

val copだったら =				0x02002

val copだっただろう =			0x11002

val copだったでしょう =			0x11012

val copだろう =				0x21002

val copでしょう =				0x21012

val copです =				0x20012

val copでないと = 			0x02106

val copでなく =				0x400006

val copでなくて =			0x200006

val copでなければ =			0x06006

val copではありません =		0x20016

val copではありませんでした = 0x10016

val copであるまい =			0x20026

val copである =				0x20022

val copであれ =				0x200022

val copであろう =				0x21022

val copであろうと =			0x23022
