/*
 * Builds the tables and routines that turn a run of ipadic tokens back into a conjugation
 * category. The public scanners map goes from a token's left id to a scanner run against a Window.
 * Factories here (ends, checker, lastI, all, subChecker) build the Checker objects that scanners
 * add to window.set; each Checker works out a SplitMatch span from an Inflectables list. The
 * Window extensions (cop…, adj…, scan…) call push with a sequence of following token ids, and its
 * Boolean result picks a branch. Push's optional trailing block adds checkers keyed at the
 * window's current limit. Each path then records its result with part, or hands it to deInflect
 * when a compound test such as teCompound succeeds.
 */
package org.quavatix.i18n.japanese.ipadic

import org.quavatix.i18n.japanese.*
import org.quavatix.pagination.Token

/**
 * Each ends(...) value is a scanner that adds one Checker to window.set when the window ends with
 * one of the listed strings. That checker's key is the string given to checker, and its split
 * index is window.position.
 */
private val endがる = ends(arrayOf("がる"), { checker("garu", it) })
/**
 * Tests the same suffix as endがる but under the key garu-FI. The map uses it for left id 788,
 * chained before endきる_FI, while the plain key serves 772 and 786.
 */
private val endがる_FI = ends(arrayOf("がる"), { checker("garu-FI", it) })

/**
 * The kana and kanji spellings feed one checker. Because ends stops at the first suffix that
 * matches, a window matching either spelling still adds a single kiru checker.
 */
private val endきる = ends(arrayOf("きる", "切る"), { checker("kiru", it) })
private val endきる_FI = ends(arrayOf("きる", "切る"), { checker("kiru-FI", it) })

/**
 * The map attaches konasu to left id 731 with a no-op tail. It chains konasu-FI before
 * DeinflectorsScanners158 for left id 735, so the suffix test there runs first.
 */
private val endこなす = ends(arrayOf("こなす"), { checker("konasu", it) })
private val endこなす_FI = ends(arrayOf("こなす"), { checker("konasu-FI", it) })


/**
 * Both spellings of あう give the key au-2. The map attaches this scanner, with a no-op tail, to
 * every third left id from 814 through 832: 814, 817, 820, 823, 826, 829 and 832.
 */
private val end2合う = ends(arrayOf("あう", "合う"), { checker("au-2", it) })

private val endだす = ends(arrayOf("だす"), { checker("dasu", it) })

/**
 * Shared by left ids 19 and 35. These are the only keys below 100 in the map whose scanner does
 * anything.
 */
private val endっぽい = ends(arrayOf("っぽい"), { checker("ppoi", it) })

/**
 * Scanner per key (the token's left id). Entries given a Deinflectors…Scanner object scan the
 * conjugated form that the left id names, those built from ends(...) add checkers; the rest are
 * no-ops. Where
 * two are chained, as in endがる plus endきる, both tests run and each may add its own checker. mapOf
 * keeps the last value for a repeated key, so each key must appear once or an earlier scanner is
 * silently dropped.
 */
val scanners: Map<Int, (Window) -> Unit> = scannersOf(
        19 to endっぽい.plus { _: Window -> },
        20 to { _: Window -> },
        23 to { _: Window -> },
        24 to { _: Window -> },
        25 to { _: Window -> },
        26 to { _: Window -> },
        29 to { _: Window -> },
        30 to { _: Window -> },
        33 to { _: Window -> },
        34 to { _: Window -> },
        35 to endっぽい.plus { _: Window -> },
        36 to { _: Window -> },
        39 to { _: Window -> },
        43 to { _: Window -> },
        51 to { _: Window -> },
        131 to DeinflectorsScanners16,
        149 to DeinflectorsScanners17,
        334 to { _: Window -> },
        383 to { _: Window -> },
        384 to { _: Window -> },
        399 to DeinflectorsScanner21,
        400 to DeinflectorsScanner22,
        401 to { _: Window -> },
        403 to { _: Window -> },
        405 to { _: Window -> },
        406 to DeinflectorsKtScanners26,
        407 to DeinflectorsKtScanners27,
        408 to DeinflectorsScanners28,
        409 to { _: Window -> },
        441 to { _: Window -> },
        444 to { _: Window -> },
        450 to DeinflectorsScanners32,
        451 to DeinflectorsScanners33,
        452 to { _: Window -> },
        453 to { _: Window -> },
        454 to { _: Window -> },
        455 to { _: Window -> },
        456 to { _: Window -> },
        457 to { _: Window -> },
        458 to { _: Window -> },
        460 to { _: Window -> },
        463 to { _: Window -> },
        466 to { _: Window -> },
        473 to { _: Window -> },
        483 to { _: Window -> },
        484 to { _: Window -> },
        488 to { _: Window -> },
        561 to { _: Window -> },
        563 to { _: Window -> },
        566 to { _: Window -> },
        567 to { _: Window -> },
        568 to { _: Window -> },
        569 to { _: Window -> },
        570 to { _: Window -> },
        571 to { _: Window -> },
        573 to { _: Window -> },
        576 to { _: Window -> },
        577 to { _: Window -> },
        578 to { _: Window -> },
        579 to { _: Window -> },
        580 to { _: Window -> },
        581 to { _: Window -> },
        583 to { _: Window -> },
        585 to { _: Window -> },
        587 to { _: Window -> },
        588 to { _: Window -> },
        589 to { _: Window -> },
        590 to { _: Window -> },
        592 to { _: Window -> },
        594 to { _: Window -> },
        595 to { _: Window -> },
        596 to { _: Window -> },
        597 to { _: Window -> },
        599 to { _: Window -> },
        602 to { _: Window -> },
        603 to { _: Window -> },
        604 to { _: Window -> },
        605 to { _: Window -> },
        606 to { _: Window -> },
        607 to { _: Window -> },
        608 to { _: Window -> },
        609 to { _: Window -> },
        610 to { _: Window -> },
        611 to { _: Window -> },
        612 to { _: Window -> },
        614 to { _: Window -> },
        615 to { _: Window -> },
        616 to { _: Window -> },
        617 to { _: Window -> },
        619 to { _: Window -> },
        621 to { _: Window -> },
        622 to { _: Window -> },
        623 to { _: Window -> },
        624 to { _: Window -> },
        625 to { _: Window -> },
        626 to { _: Window -> },
        628 to { _: Window -> },
        629 to { _: Window -> },
        630 to { _: Window -> },
        632 to { _: Window -> },
        633 to { _: Window -> },
        634 to { _: Window -> },
        635 to { _: Window -> },
        636 to { _: Window -> },
        637 to { _: Window -> },
        675 to { _: Window -> },
        676 to { _: Window -> },
        679 to { _: Window -> },
        680 to { _: Window -> },
        681 to { _: Window -> },
        682 to { _: Window -> },
        683 to { _: Window -> },
        684 to { _: Window -> },
        685 to { _: Window -> },
        686 to { _: Window -> },
        687 to { _: Window -> },
        688 to { _: Window -> },
        689 to { _: Window -> },
        690 to { _: Window -> },
        691 to { _: Window -> },
        692 to { _: Window -> },
        695 to { _: Window -> },
        696 to { _: Window -> },
        697 to { _: Window -> },
        698 to { _: Window -> },
        699 to { _: Window -> },
        700 to { _: Window -> },
        701 to { _: Window -> },
        702 to { _: Window -> },
        703 to { _: Window -> },
        704 to { _: Window -> },
        705 to { _: Window -> },
        706 to { _: Window -> },
        707 to { _: Window -> },
        708 to { _: Window -> },
        711 to { _: Window -> },
        712 to { _: Window -> },
        713 to { _: Window -> },
        714 to { _: Window -> },
        715 to { _: Window -> },
        716 to { _: Window -> },
        717 to { _: Window -> },
        718 to { _: Window -> },
        719 to { _: Window -> },
        720 to { _: Window -> },
        721 to { _: Window -> },
        723 to { _: Window -> },
        724 to { _: Window -> },
        725 to { _: Window -> },
        726 to { _: Window -> },
        727 to { _: Window -> },
        728 to { _: Window -> },
        729 to { _: Window -> },
        731 to endこなす.plus { _: Window -> },
        732 to { _: Window -> },
        733 to { _: Window -> },
        734 to DeinflectorsScanners157,
        735 to endこなす_FI.plus(DeinflectorsScanners158),
        736 to DeinflectorsScanners159,
        738 to DeinflectorsScanners160,
        739 to DeinflectorsScanners161,
        740 to DeinflectorsScanners162,
        741 to DeinflectorsScanners163,
        742 to DeinflectorsScanners164,
        743 to DeinflectorsScanners165,
        744 to DeinflectorsScanners166,
        746 to DeinflectorsScanners167,
        747 to DeinflectorsScanners168,
        748 to DeinflectorsScanners169,
        749 to DeinflectorsScanners170,
        750 to DeinflectorsScanners171,
        751 to DeinflectorsScanners172,
        752 to { _: Window -> },
        754 to { _: Window -> },
        755 to { _: Window -> },
        756 to { _: Window -> },
        757 to { _: Window -> },
        758 to { _: Window -> },
        759 to { _: Window -> },
        760 to { _: Window -> },
        762 to { _: Window -> },
        763 to { _: Window -> },
        764 to { _: Window -> },
        765 to { _: Window -> },
        766 to { _: Window -> },
        767 to { _: Window -> },
        768 to { _: Window -> },
        772 to endがる.plus { _: Window -> },
        773 to { _: Window -> },
        778 to { _: Window -> },
        779 to { _: Window -> },
        780 to { _: Window -> },
        781 to { _: Window -> },
        784 to { _: Window -> },
        785 to { _: Window -> },
        786 to endがる.plus(endきる).plus { _: Window -> },
        787 to { _: Window -> },
        788 to endがる_FI.plus(endきる_FI).plus { _: Window -> },
        789 to { _: Window -> },
        790 to { _: Window -> },
        792 to { _: Window -> },
        793 to { _: Window -> },
        794 to { _: Window -> },
        796 to { _: Window -> },
        797 to DeinflectorsScanner205,
        798 to DeinflectorsScanner206,
        799 to DeinflectorsScanner207,
        800 to DeinflectorsScanner208,
        801 to DeinflectorsScanner209,
        802 to DeinflectorsScanner210,
        803 to DeinflectorsScanner211,
        804 to DeinflectorsScanner212,
        805 to DeinflectorsScanner213,
        806 to DeinflectorsScanner214,
        807 to DeinflectorsScanner215,
        808 to DeinflectorsScanner216,
        809 to DeinflectorsScanner217,
        810 to DeinflectorsScanner218,
        811 to DeinflectorsScanner219,
        812 to DeinflectorsScanner220,
        813 to { _: Window -> },
        814 to end2合う.plus { _: Window -> },
        815 to { _: Window -> },
        816 to { _: Window -> },
        817 to end2合う.plus { _: Window -> },
        818 to { _: Window -> },
        819 to { _: Window -> },
        820 to end2合う.plus { _: Window -> },
        821 to { _: Window -> },
        822 to { _: Window -> },
        823 to end2合う.plus { _: Window -> },
        824 to { _: Window -> },
        825 to { _: Window -> },
        826 to end2合う.plus { _: Window -> },
        827 to { _: Window -> },
        828 to { _: Window -> },
        829 to end2合う.plus { _: Window -> },
        830 to { _: Window -> },
        831 to { _: Window -> },
        832 to end2合う.plus { _: Window -> },
        833 to { _: Window -> },
        834 to { _: Window -> },
        868 to { _: Window -> },
        870 to { _: Window -> },
        872 to { _: Window -> },
        873 to { _: Window -> },
        874 to { _: Window -> },
        875 to { _: Window -> },
        876 to { _: Window -> },
        877 to { _: Window -> },
        879 to { _: Window -> },
        880 to { _: Window -> },
        881 to { _: Window -> },
        882 to DeinflectorsKtScanners254,
        883 to DeinflectorsKtScanners255,
        884 to DeinflectorsKtScanners256,
        886 to DeinflectorsKtScanners257,
        889 to DeinflectorsKtScanners258,
        890 to DeinflectorsKtScanners259,
        892 to DeinflectorsKtScanners260,
        893 to DeinflectorsKtScanners261,
        894 to DeinflectorsKtScanners262,
        895 to DeinflectorsKtScanners263,
        897 to DeinflectorsKtScanners264,
        900 to DeinflectorsKtScanners265,
        901 to DeinflectorsKtScanners266,
        902 to DeinflectorsKtScanners267,
        903 to DeinflectorsKtScanners268,
        904 to DeinflectorsKtScanners269,
        905 to DeinflectorsScanners270,
        907 to DeinflectorsScanners271,
        910 to DeinflectorsScanners272,
        911 to DeinflectorsScanners273,
        912 to DeinflectorsScanners274,
        913 to DeinflectorsScanners275,
        914 to DeinflectorsScanners276,
        915 to DeinflectorsScanners277,
        916 to DeinflectorsScanners278,
        919 to DeinflectorsScanners279,
        920 to DeinflectorsScanners280,
        923 to DeinflectorsScanners281,
        924 to DeinflectorsScanners282,
        925 to DeinflectorsScanners283,
        926 to DeinflectorsScanners284,
        927 to DeinflectorsScanners285,
        928 to DeinflectorsScanners286,
        929 to { _: Window -> },
        930 to { _: Window -> },
        931 to { _: Window -> },
        933 to { _: Window -> },
        934 to { _: Window -> },
        935 to { _: Window -> },
        937 to { _: Window -> },
        938 to { _: Window -> },
        939 to { _: Window -> },
        940 to { _: Window -> },
        941 to { _: Window -> },
        942 to { _: Window -> },
        943 to { _: Window -> },
        944 to { _: Window -> },
        945 to { _: Window -> },
        946 to { _: Window -> },
        947 to { _: Window -> },
        953 to { _: Window -> },
        954 to { _: Window -> },
        955 to { _: Window -> },
        956 to { _: Window -> },
        957 to { _: Window -> },
        958 to { _: Window -> },
        959 to { _: Window -> },
        960 to { _: Window -> },
        961 to { _: Window -> },
        962 to { _: Window -> },
        963 to { _: Window -> },
        964 to { _: Window -> },
        965 to { _: Window -> },
        966 to { _: Window -> },
        967 to { _: Window -> },
        968 to DeinflectorsScanners319,
        969 to DeinflectorsScanners320,
        970 to DeinflectorsScanners321,
        971 to DeinflectorsScanners322,
        972 to DeinflectorsScanners323,
        973 to DeinflectorsScanners324,
        974 to DeinflectorsScanners325,
        975 to DeinflectorsScanners326,
        976 to DeinflectorsScanners327,
        977 to DeinflectorsScanners328,
        978 to DeinflectorsScanners329,
        979 to DeinflectorsScanners330,
        980 to DeinflectorsScanners331,
        981 to DeinflectorsScanners332,
        982 to DeinflectorsScanners333,
        983 to DeinflectorsScanners334,
        984 to { _: Window -> },
        985 to { _: Window -> },
        986 to { _: Window -> },
        991 to { _: Window -> },
        992 to { _: Window -> },
        993 to { _: Window -> },
        994 to { _: Window -> },
        995 to { _: Window -> },
        996 to { _: Window -> },
        997 to { _: Window -> },
        998 to { _: Window -> },
        999 to { _: Window -> },
        1000 to { _: Window -> },
        1001 to { _: Window -> },
        1002 to { _: Window -> },
        1003 to { _: Window -> },
        1004 to { _: Window -> },
        1005 to { _: Window -> },
        1006 to { _: Window -> },
        1007 to { _: Window -> },
        1008 to { _: Window -> },
        1009 to { _: Window -> },
        1010 to { _: Window -> },
        1011 to { _: Window -> },
        1012 to { _: Window -> },
        1013 to { _: Window -> },
        1014 to { _: Window -> },
        1015 to { _: Window -> },
        1016 to { _: Window -> },
        1019 to { _: Window -> },
        1020 to { _: Window -> },
        1021 to { _: Window -> },
        1022 to { _: Window -> },
        1023 to { _: Window -> },
        1024 to { _: Window -> },
        1025 to { _: Window -> },
        1026 to { _: Window -> },
        1027 to { _: Window -> },
        1028 to { _: Window -> },
        1029 to { _: Window -> },
        1030 to { _: Window -> },
        1031 to { _: Window -> },
        1032 to { _: Window -> },
        1037 to { _: Window -> },
        1038 to { _: Window -> },
        1039 to { _: Window -> },
        1040 to { _: Window -> },
        1041 to { _: Window -> },
        1042 to { _: Window -> },
        1043 to { _: Window -> },
        1044 to { _: Window -> },
        1045 to { _: Window -> },
        1046 to { _: Window -> },
        1047 to { _: Window -> },
        1048 to { _: Window -> },
        1049 to { _: Window -> },
        1050 to { _: Window -> },
        1051 to { _: Window -> },
        1052 to { _: Window -> },
        1053 to { _: Window -> },
        1054 to { _: Window -> },
        1055 to { _: Window -> },
        1056 to { _: Window -> },
        1057 to { _: Window -> },
        1059 to { _: Window -> },
        1060 to { _: Window -> },
        1061 to { _: Window -> },
        1062 to { _: Window -> },
        1063 to { _: Window -> },
        1064 to { _: Window -> },
        1065 to { _: Window -> },
        1066 to { _: Window -> },
        1067 to { _: Window -> },
        1068 to { _: Window -> },
        1069 to { _: Window -> },
        1070 to { _: Window -> },
        1071 to { _: Window -> },
        1072 to { _: Window -> },
        1073 to { _: Window -> },
        1074 to { _: Window -> },
        1075 to { _: Window -> },
        1076 to { _: Window -> },
        1077 to { _: Window -> },
        1091 to { _: Window -> },
        1092 to { _: Window -> },
        1093 to { _: Window -> },
        1094 to { _: Window -> },
        1095 to { _: Window -> },
        1096 to { _: Window -> },
        1097 to { _: Window -> },
        1098 to { _: Window -> },
        1099 to { _: Window -> },
        1100 to { _: Window -> },
        1101 to { _: Window -> },
        1102 to { _: Window -> },
        1103 to { _: Window -> },
        1130 to { _: Window -> },
        1131 to { _: Window -> },
        1132 to { _: Window -> },
        1133 to { _: Window -> },
        1134 to { _: Window -> },
        1135 to { _: Window -> },
        1136 to { _: Window -> },
        1137 to { _: Window -> },
        1138 to { _: Window -> },
        1139 to { _: Window -> },
        1140 to { _: Window -> },
        1141 to { _: Window -> },
        1142 to { _: Window -> },
        1143 to { _: Window -> },
        1144 to { _: Window -> },
        1145 to { _: Window -> },
        1146 to { _: Window -> },
        1147 to { _: Window -> },
        1148 to { _: Window -> },
        1149 to { _: Window -> },
        1150 to { _: Window -> },
        1151 to { _: Window -> },
        1152 to { _: Window -> },
        1153 to { _: Window -> },
        1154 to { _: Window -> },
        1155 to { _: Window -> },
        1169 to { _: Window -> },
        1170 to { _: Window -> },
        1171 to { _: Window -> },
        1172 to { _: Window -> },
        1173 to { _: Window -> },
        1174 to { _: Window -> },
        1175 to { _: Window -> },
        1176 to { _: Window -> },
        1177 to { _: Window -> },
        1178 to { _: Window -> },
        1179 to { _: Window -> },
        1180 to { _: Window -> },
        1181 to { _: Window -> },
        1182 to { _: Window -> },
        1183 to { _: Window -> },
        1184 to { _: Window -> },
        1185 to { _: Window -> },
        1186 to { _: Window -> },
        1187 to { _: Window -> },
        1188 to { _: Window -> },
        1189 to { _: Window -> },
        1190 to { _: Window -> },
        1191 to { _: Window -> },
        1192 to { _: Window -> },
        1193 to { _: Window -> },
        1194 to { _: Window -> },
        1195 to { _: Window -> },
        1196 to { _: Window -> },
        1197 to { _: Window -> },
        1198 to { _: Window -> },
        1199 to { _: Window -> },
        1200 to { _: Window -> },
        1201 to { _: Window -> },
        1202 to { _: Window -> },
        1203 to { _: Window -> },
        1204 to { _: Window -> },
        1205 to { _: Window -> },
        1206 to { _: Window -> },
        1207 to { _: Window -> },
        1208 to { _: Window -> },
        1209 to { _: Window -> },
        1210 to { _: Window -> },
        1211 to { _: Window -> },
        1216 to { _: Window -> },
        1217 to { _: Window -> },
        1218 to { _: Window -> },
        1219 to { _: Window -> },
        1220 to { _: Window -> },
        1221 to { _: Window -> },
        1222 to { _: Window -> },
        1223 to { _: Window -> },
        1224 to { _: Window -> },
        1225 to { _: Window -> },
        1226 to { _: Window -> },
        1227 to { _: Window -> },
        1232 to { _: Window -> },
        1233 to { _: Window -> },
        1234 to { _: Window -> },
        1235 to { _: Window -> },
        1236 to { _: Window -> },
        1237 to { _: Window -> },
        1238 to { _: Window -> },
        1239 to { _: Window -> },
        1240 to { _: Window -> },
        1241 to { _: Window -> },
        1242 to { _: Window -> },
        1243 to { _: Window -> },
        1244 to { _: Window -> },
        1245 to { _: Window -> },
        1246 to { _: Window -> },
        1247 to { _: Window -> },
        1248 to { _: Window -> },
        1249 to { _: Window -> },
        1250 to { _: Window -> },
        1251 to { _: Window -> },
        1252 to { _: Window -> },
        1253 to { _: Window -> },
        1254 to { _: Window -> },
        1255 to { _: Window -> },
        1256 to { _: Window -> },
        1257 to { _: Window -> },
        1258 to { _: Window -> },
        1259 to { _: Window -> },
        1260 to { _: Window -> },
        1261 to { _: Window -> },
        1262 to { _: Window -> },
        1263 to { _: Window -> },
        1264 to { _: Window -> },
        1265 to { _: Window -> },
        1266 to { _: Window -> },
        1267 to { _: Window -> },
        1268 to { _: Window -> },
        1269 to { _: Window -> },
        1270 to { _: Window -> },
        1271 to { _: Window -> },
        1272 to { _: Window -> },
        1273 to { _: Window -> },
        1274 to { _: Window -> },
        1275 to { _: Window -> }
)

// A plain (not generic) call: Kotlin 2 infers a generic mapOf of this many lambdas too slowly to compile
private fun scannersOf(vararg pairs: Pair<Int, (Window) -> Unit>): Map<Int, (Window) -> Unit> = mapOf(*pairs)

/**
 * Composes two scanners into one that calls the receiver and then other on the same window.
 * Neither call returns a result to test, so both run each time, and any checkers they add reach
 * window.set in that order. A `.plus { _: Window -> }` tail adds a no-op step, so it behaves like
 * the left operand alone.
 */
infix fun ((Window)->Unit).plus(other: ((Window) -> Unit)): ((Window) -> Unit) =
        { window -> this(window); other(window) }

/**
 * Scanner factory: checkers is called with window.position only when window.endswith holds for
 * some string in strings, and the returned Checker is added to window.set. Because any stops at
 * the first match, one call adds at most one checker even when several strings match. With an
 * empty array it adds nothing.
 */
fun ends(strings: Array<String>, checkers: (Int)->(Checker)) : ((Window) -> Unit) =
        { window ->
            if (strings.any(window::endswith)) window.set.add(checkers(window.position))
        }

/**
 * The checker's span is one inflectable: the first in list whose limit is at least splitIndex. At
 * least one must qualify, since otherwise indexOfFirst gives -1 and list[-1] throws. The split is
 * splitIndex unless it equals that inflectable's limit, when it falls back to the inflectable's
 * start. Example: inflectables with start 0, limit 3 and start 3, limit 5. With splitIndex 5 the
 * second is chosen and the split is 3; with splitIndex 4 the split stays 4.
 */
fun lastI(key: String, splitIndex: Int, splitBackOff: Int, test: ((Inflectables) -> Boolean)) =
        object : Checker(test) {
            override fun Inflectables.splitMatcher(): SplitMatch {
                // the first inflectable that reaches the split index
                val inflectable = this.list[this.list.indexOfFirst { it.limit >= splitIndex }]
                // Back-off argument: a zero splitBackOff passes 0 without touching tokens.
                // Otherwise it is the length of tokens[splitIndex] (limit minus position) less
                // splitBackOff, so splitIndex must then be a valid token index. Example: position
                // 10, limit 13, back-off 1 gives 13 - 10 - 1 = 2.
                return SplitMatch(key, this.tokens,
                        inflectable.start,
                        inflectable.limit,
                        if (splitIndex == inflectable.limit) inflectable.start else splitIndex,
                        if (splitBackOff == 0) 0
                        else this.tokens[splitIndex].limit - this.tokens[splitIndex].position - splitBackOff
                )
            }
        }

/**
 * The span runs from the first inflectable's start to the last one's limit, so list must not be
 * empty. The split point is splitIndex unchanged. With the default back-off 0 and an always-true
 * test, the ends(...) scanners above get a whole-span match split at window.position. A non-zero
 * back-off uses the same token-length formula as lastI.
 */
fun checker(key: String, splitIndex: Int, splitBackOff: Int = 0, test: ((Inflectables) -> Boolean) = { true }) =
        object : Checker(test) {
            override fun Inflectables.splitMatcher(): SplitMatch =
                    SplitMatch(
                            key, this.tokens,
                            this.list[0].start,
                            this.list[this.list.size - 1].limit,
                            splitIndex,
                            if (splitBackOff == 0) 0
                            else this.tokens[splitIndex].limit - this.tokens[splitIndex].position - splitBackOff
                    )
        }

/**
 * The SubSplitMatch it yields carries only the key and the token the matcher is invoked on. The
 * default test accepts every token.
 */
fun subChecker(key: String, test: ((Token) -> Boolean) = { true }): SubChecker {
    return object : SubChecker(test) {
        override fun Token.subSplitMatcher(): SubSplitMatch =
                SubSplitMatch(key, this)
    }
}

/**
 * Spans all inflectables like checker, but the split point is the first inflectable's start rather
 * than splitIndex. The split therefore sits at the very start of the span, and splitIndex is read
 * only to compute a non-zero back-off. The private Window.all helper always passes back-off 0, so
 * on that path splitIndex has no effect on the SplitMatch.
 */
fun all(key: String, splitIndex: Int, splitBackOff: Int, test: ((Inflectables)->Boolean)) =
        object : Checker(test) {
            override fun Inflectables.splitMatcher(): SplitMatch =
                    SplitMatch(key, this.tokens,
                            this.list[0].start,
                            this.list[this.list.size - 1].limit,
                            this.list[0].start,
                            if (splitBackOff == 0) 0
                            else this.tokens[splitIndex].limit - this.tokens[splitIndex].position - splitBackOff
                    )
        }

/**
 * The trailing block on push calls the private Window.all helper, here with key darou. When う
 * follows, the part is Copだろう; otherwise it is Copだろ, and no further token is tried.
 */
fun Window.copDaro() {
    if (push(arrayOf(う_506)) {all("darou")}) {
        part(Copだろう)
    } else {
        part(Copだろ)
    }
}
/**
 * Order matters here. た is pushed first, and only after it succeeds are だろ+う and でしょ+う tried, so
 * だっただろう is recorded as one part. たら (its own token id, with a tara checker) is tried only when た
 * did not match, and a bare だっ falls back to Copだっ.
 */
fun Window.copT() {
    if (push(arrayOf(た_435))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Copだっただろう)
        } else if (push(arrayOf(でしょ_463, う_506)) {this.all("darou")}) {
            part(Copだったでしょう)
        } else {
            part(Copだった)
        }
    } else if (push(arrayOf(たら_433), { this.all("tara") })) {
        part(Copだったら)
    } else {
        part(Copだっ)
    }
}
/**
 * Every part here has COLLOQUIAL combined in with or. Unlike the other cop routines there is no
 * final else: when neither ない nor ある+まい follows, no part is recorded at all.
 */
fun Window.copDja() {
    if (push(arrayOf(ない_473))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Copではないだろう or COLLOQUIAL)
        } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
            part(Copではないでしょう or COLLOQUIAL)
        } else {
            part(Copではない or COLLOQUIAL)
        }
    } else if (push(arrayOf(ある_403, まい_513))) {
        part(Copではあるまい or COLLOQUIAL)
    }
}
/**
 * After は, the negative chains are tried in this order: ない, then なかっ+た, then なかっ+たら, then ありません,
 * then あるまい. The たら variant registers tara; the だろう/でしょう tails register darou. Without は, the
 * routine tries ないと, なければ, なく(て), ある(まい), あれ and あろう(と) before settling on plain Copで.
 */
fun Window.copE(){
    if (push(arrayOf(は_261))) {
        if (push(arrayOf(ない_473))) {
            if (push(arrayOf(だろ_455, う_506))  {this.all("darou")}) {
                part(Copではないだろう)
            } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
                part(Copではないでしょう)
            } else {
                part(Copではない)
            }
        } else if (push(arrayOf(なかっ_34, た_435))) {
            if (push(arrayOf(だろ_455, う_506))  {this.all("darou")}) {
                part(Copではなかっただろう)
            } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
                part(Copではなかったでしょう)
            } else {
                part(Copではなかった)
            }
        } else if (push(arrayOf(なかっ_34, たら_433))  {this.all("tara")}) {
            part(Copではなかったら)
        } else if (push(arrayOf(あり_788, ませ_495, ん_515))) {
            if (push(arrayOf(でし_466, た_435))) {
                part(Copではありませんでした)
            } else {
                part(Copではありません)
            }
        } else if (push(arrayOf(ある_403, まい_513))) {
            part(Copではあるまい)
        } else {
            // When は matched but none of its follow-ups did, part is called with an extra argument
            // 1. This is the same form used after an unmatched なかっ in adjKu and scanA.
            part(Copで, 1)
        }
    } else if (push(arrayOf(ない_473, と_309))) {
        // The ない+と chain is tried before なけれ+ば and なく, so a ない followed by と is taken here first.
        part(Copでないと)
    } else if (push(arrayOf(ない_473, と_164))) {
        // と_164 is a second token id for と, and it gives the same Copでないと as と_309. adjI, adjNAI
        // and scanU treat the same pair the same way.
        part(Copでないと)
    } else if (push(arrayOf(なけれ_470, ば_318))  {this.all("eba")}) {
        part(Copでなければ)
    } else if (push(arrayOf(なく_481))) {
        if (push(arrayOf(て_307))) {
            part(Copでなくて)
        } else {
            part(Copでなく)
        }
    } else if (push(arrayOf(ある_403))) {
        if (push(arrayOf(まい_513))) {
            part(Copであるまい)
        } else {
            part(Copである)
        }
    } else if (push(arrayOf(あれ_407))) {
        part(Copであれ)
    } else if (push(arrayOf(あろ_405, う_506))) {
        if (push(arrayOf(と_309))) {
            part(Copであろうと)
        } else {
            part(Copであろう)
        }
    } else {
        part(Copで)
    }
}
/**
 * Terminal routines like this one and those below record a single part without trying any
 * following token.
 */
fun Window.copE命令(){
    part(Copで命令)
}
fun Window.copDesu(){
    part(Copです)
}
/**
 * でし followed by た gives Copでした, otherwise Copでし. No checker is added on either path.
 */
fun Window.copDeshi(){
    if (push(arrayOf(た_435))) {
        part(Copでした)
    } else {
        part(Copでし)
    }
}
/**
 * う after でしょ gives Copでしょう and bare でしょ gives Copでしょ. Unlike the だろう/でしょう tails elsewhere, no
 * darou checker is added here.
 */
fun Window.copDesho(){
    if (push(arrayOf(う_506))) {
        part(Copでしょう)
    } else {
        part(Copでしょ)
    }
}
fun Window.copNa(){
    part(Copな)
}
fun Window.copNara(){
    part(Copなら)
}
fun Window.copDa(){
    part(Copだ)
}

/**
 * Both paths record AStem. garuCompound decides whether AStem goes through deInflect or is
 * recorded directly with part.
 */
fun Window.adjGaru(){
    if (garuCompound()) {
        deInflect(AStem)
    } else {
        part(AStem)
    }
}
/**
 * Tried in order: です, だろ+う, でしょ+う, then と under either token id. The と cases combine CONDITIONNAL
 * and TO into the part; anything else records plain Aい.
 */
fun Window.adjI(){
    if (push(arrayOf(です_460))) {
        part(Aいです)
    } else if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
        part(Aいだろう)
    } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
        part(Aいでしょう)
    } else if (push(arrayOf(と_309))) {
        part(Aい or CONDITIONNAL or TO)
    } else if (push(arrayOf(と_164))) {
        part(Aい or CONDITIONNAL or TO)
    } else {
        part(Aい)
    }
}
/**
 * Mirrors adjI branch for branch, with NEGATIV combined into every part. A change to one routine
 * usually needs the same change in the other.
 */
fun Window.adjNAI(){
    if (push(arrayOf(です_460))) {
        part(Aいです or NEGATIV)
    } else if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
        part(Aいだろう or NEGATIV)
    } else if (push(arrayOf(でしょ_463, う_506)) {this.all("darou")}) {
        part(Aいでしょう or NEGATIV)
    } else if (push(arrayOf(と_309))) {
        part(Aい or NEGATIV or CONDITIONNAL or TO)
    } else if (push(arrayOf(と_164))) {
        part(Aい or NEGATIV or CONDITIONNAL or TO)
    } else {
        part(Aい or NEGATIV)
    }
}

/**
 * Records the VE form of an adjective; no following token is examined.
 */
fun Window.adjKare(){
    part(ADJECTIV or VE)
}

/**
 * Same as adjKare with NEGATIV added.
 */
fun Window.adjNakare(){
    part(ADJECTIV or VE or NEGATIV)
}

/**
 * う after this form gives Aかろう; otherwise ADJECTIV or VO is recorded.
 */
fun Window.adjKaro(){
    if (push(arrayOf(う_506))) {
        part(Aかろう)
    } else {
        part(ADJECTIV or VO)
    }
}

/**
 * Same branching as adjKaro, with NEGATIV combined into both parts.
 */
fun Window.adjNakaro(){
    if (push(arrayOf(う_506))) {
        part(Aかろう or NEGATIV)
    } else {
        part(ADJECTIV or VO or NEGATIV)
    }
}

/**
 * Inside the た branch, だろ+う and でしょ+う (darou checkers) come before です, which comes before plain
 * Aかった. たら is tried only when た fails. When neither follows, the fallback recorded is Aくて.
 */
fun Window.adjKatt(){
    if (push(arrayOf(た_435))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Aかっただろう)
        } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
            part(Aかったでしょう)
        } else if (push(arrayOf(です_460))) {
            part(Aかったです)
        } else {
            part(Aかった)
        }
    } else if (push(arrayOf(たら_433), { this.all("tara") })) {
        part(Aかったら)
    } else {
        part(Aくて)
    }
}
/**
 * Mirrors adjKatt step for step, with NEGATIV combined into each part, including the Aくて fallback.
 */
fun Window.adjNAKATT(){
    if (push(arrayOf(た_435))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Aかっただろう or NEGATIV)
        } else if (push(arrayOf(でしょ_463, う_506)) {this.all("darou")}) {
            part(Aかったでしょう or NEGATIV)
        } else if (push(arrayOf(です_460))) {
            part(Aかったです or NEGATIV)
        } else {
            part(Aかった or NEGATIV)
        }
    } else if (push(arrayOf(たら_433), {  this.all("tara") })) {
        part(Aかったら or NEGATIV)
    } else {
        part(Aくて or NEGATIV)
    }
}
/**
 * ば adds an eba checker and gives Aければ; without it the part is Aけれ.
 */
fun Window.adjKere(){
    if (push(arrayOf(ば_318) , { this.all("eba") })) {
        part(Aければ)
    } else {
        part(Aけれ)
    }
}
/**
 * て gives Aくて or NEGATIV; otherwise ADJECTIV, FORM_KU and NEGATIV are combined.
 */
fun Window.adjNaku(){
    if (push(arrayOf(て_307))) {
        part(Aくて or NEGATIV)
    } else {
        part(ADJECTIV or FORM_KU or NEGATIV)
    }
}
/**
 * Branch order: て, then ない (with だろう/でしょう tails), then なかっ, then ありません(でした), and finally bare
 * FORM_KU. The なかっ id used here, なかっ_480, differs from なかっ_34 in copE, so the two routines react
 * to different tokens.
 */
fun Window.adjKu(){
    if (push(arrayOf(て_307))) {
        part(Aくて)
    } else if (push(arrayOf(ない_473))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Aくないだろう)
        } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
            part(Aくないでしょう)
        } else {
            part(Aくない)
        }
    } else if (push(arrayOf(なかっ_480))) {
        // Within なかっ, た is tried before たら, and each た tail tries だろう before でしょう.
        if (push(arrayOf(た_435))) {
            if (push(arrayOf(だろ_455, う_506))  {this.all("darou")}) {
                part(Aくなかっただろう)
            } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
                part(Aくなかったでしょう)
            } else {
                part(Aくなかった)
            }
        } else if (push(arrayOf(たら_433)) {this.all("tara")}) {
            part(Aくなかったら)
        } else {
            // なかっ matched but neither た nor たら followed, so FORM_KU is recorded with the extra
            // argument 1, as in copE and scanA.
            part(FORM_KU, 1)
        }
    } else if (push(arrayOf(あり_788, ませ_495, ん_515))) {
        if (push(arrayOf(でし_466, た_435))) {
            part(Aくありませんでした)
        } else {
            part(Aくありません)
        }
    } else {
        part(FORM_KU)
    }
}

/**
 * Records Aし; no following token is examined.
 */
fun Window.adjShi(){
    part(Aし)
}

/**
 * Records Aし with NEGATIV combined; no following token is examined.
 */
fun Window.adjNASHI(){
    part(Aし or NEGATIV)
}

/**
 * ない_482+で (naide checker) is tried before ない_473, which is a different token id. ないでください extends
 * the former. Inside the なかっ branch, たら is tried before た; after that come なければ, then ず, then the
 * naCompound test, and last bare VA.
 */
fun Window.scanA () {
    if (push(arrayOf(ない_482, で_308)) {this.all("naide")}) {
        if (push(arrayOf(ください_1239))) {
            part(Vないでください)
        } else {
            part(Vないで)
        }
    } else if (push(arrayOf(ない_473))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Vないだろう)
        } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
            part(Vないでしょう)
        } else {
            part(Vない)
        }
    } else if (push(arrayOf(なかっ_480))) {
        if (push(arrayOf(たら_433)) {this.all("tara")}) {
            part(Vなかったら)
        } else if (push(arrayOf(た_435))) {
            if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
                part(Vなかっただろう)
            } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
                part(Vなかったでしょう)
            } else {
                part(Vなかった)
            }
        } else {
            // なかっ matched with neither たら nor た after it, so VA is recorded with the extra
            // argument 1.
            part(VA, 1)
        }
    } else if (push(arrayOf(なけれ_470, ば_318))  {this.all("eba")}) {
        part(Vなければ)
    } else if (push(arrayOf(ず_487))) {
        // に after ず adds a zuni checker and gives Vずに.
        if (push(arrayOf(に_151)) {this.all("zuni")}) {
            part(Vずに)
        } else {
            // The block passed to part adds one checker whose key is the single string "zu, zuni",
            // comma included, not two keys.
            part(Vず) {this.all("zu, zuni")}
        }
    } else if (naCompound ()) {
        deInflect(VA)
    } else {
        part(VA)
    }
}
/**
 * ば after this form adds an eba checker and gives Vば; otherwise VE is recorded.
 */
fun Window.scanE () {
    if (push(arrayOf(ば_318)) {this.all("eba")}) {
        part(Vば);
    } else {
        part(VE);
    }
}
/**
 * Records VI命令; no following token is examined.
 */
fun Window.scanI命令 () {
    part(VI命令)
}
/**
 * Records VE命令; no following token is examined.
 */
fun Window.scanE命令 () {
    part(VE命令)
}
// returns null when no ending matched
fun Window.scanI_ () : Unit? {
    // retval is the success flag: it becomes Unit in every matched branch and stays null when
    // nothing matched. That lets scanI test it with == null and scanIT chain it with ?:. Branches
    // are tried in order: ました, ます, ますれば, ません(でした), まい, なさい, よう, then iCompound.
    var retval : Unit? = null
    if (push(arrayOf(まし_501, た_435))) {
        part(Vました)
        retval = Unit
    }
    else if (push(arrayOf(ます_491))) {
        part(Vます)
        retval = Unit
    }
    else if (push(arrayOf(ますれ_489, ば_318)) {this.all("eba")}) {
        part(Vますれば)
        retval = Unit
    }
    else if (push(arrayOf(ませ_495, ん_515))) {
        if (push(arrayOf(でし_466, た_435))) {
            part(Vませんでした)
        } else {
            part(Vません)
        }
        retval = Unit
    }
    else if (push(arrayOf(まい_513)) {this.all("mai-1"); this.all("mai-2"); this.all("mai-4")}) {
        part(Vまい)
        retval = Unit
    }
    else if (push(arrayOf(なさい_1237)) {this.all("nasai")}) {
        part(Vなさい)
        retval = Unit
    }
    else if (push(arrayOf(よう_1298))) {
        part(Vよう)
        retval = Unit
    }
    else if (iCompound()) {
        deInflect(VI)
        retval = Unit
    }
    return retval
}
/**
 * VI is recorded only when scanI_ matched nothing, so each call leads to exactly one of the two
 * outcomes.
 */
fun Window.scanI () {
    if (scanI_() == null) {
        part(VI)
    }
}
/**
 * う after this form gives Vよう; otherwise VO is recorded.
 */
fun Window.scanO () {
    if (push(arrayOf(う_506))) {
        part(Vよう)
    }
    else {
        part(VO)
    }
}
/**
 * Records Vろ; no following token is examined.
 */
fun Window.scanRO () {
    part(Vろ)
}
/**
 * VT is recorded only when scanT_ returned null.
 */
fun Window.scanT () {
    if (scanT_() == null) {
        part(VT)
    }
}
fun Window.scanIT () {
    // ?: binds tighter than ==, so this reads (scanI_() ?: scanT_()) == null. scanT_ runs only
    // when scanI_ matched nothing, and VI or VT is recorded only when both returned null.
    if (scanI_() ?: scanT_() == null) {
        part(VI or VT)
    }
}
/**
 * Counterpart of scanT_ for the だ-series tokens. It tries だろ+う (with no checker block), then
 * だ(+だろう/でしょう), then で, then だら (tara). Unlike scanT_, it never reports failure: with no match it
 * records Vた.
 */
fun Window.scanD () {
    if (push(arrayOf(だろ_455, う_506))) {
        part(Vたろう)
    }
    else if (push(arrayOf(だ_436))) {
        if (push(arrayOf(だろ_455, う_506))  {this.all("darou")}) {
            part(Vただろう)
        } else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
            part(Vたでしょう)
        } else {
            part(Vた)
        }
    }
    else if (push(arrayOf(で_308)) {this.lastI("te")}) {
        if (push(arrayOf(ください_1239))) {
            part(Vてください)
        } else if (teCompound()) {
            deInflect(FORM_TE)
        } else {
            part(FORM_TE)
        }
    }
    else if (push(arrayOf(だら_434)) {this.all("tara")}) {
        part(Vたら)
    }
    else {
        part(Vた)
    }
}
/**
 * Adds a lastI checker whose split index is the window's limit at the time this helper is called,
 * with back-off 0. The test defaults to always true.
 */
private fun Window.lastI(s: String, function: (Inflectables) -> Boolean = { true }) {
    set.add(lastI(s, this.limit, 0, function))
}

/**
 * Adds an all checker at the window's current limit with back-off 0. Because of that, the limit
 * does not change the resulting SplitMatch, which starts its split at the first inflectable.
 */
private fun Window.all(s: String, function: (Inflectables) -> Boolean = { true }) {
    set.add(all(s, this.limit, 0, function))
}

// returns null when no ending matched
fun Window.scanT_ () : Unit? {
    // Same success-flag pattern as scanI_. The order is たろう, た (with だろう/でしょう/plain tails), て
    // (lastI te, then teCompound), てる, then たら. Here てる records Vる, not a て form.
    var retval : Unit? = null
    if (push(arrayOf(たろ_437, う_506))) {
        part(Vたろう)
        retval = Unit
    }
    else if (push(arrayOf(た_435))) {
        if (push(arrayOf(だろ_455, う_506)) {this.all("darou")}) {
            part(Vただろう)
            retval = Unit
        } else if (push(arrayOf(でしょ_463, う_506)) {this.all("darou")}) {
            part(Vたでしょう)
            retval = Unit
        } else {
            part(Vた)
            retval = Unit
        }
    }
    else if (push(arrayOf(て_307)) { this.lastI("te")}) {
        if (teCompound()) {
            deInflect(FORM_TE)
            retval = Unit
        } else {
            part(FORM_TE)
            retval = Unit
        }
    }
    else if (push(arrayOf(てる_919))) {
        part(Vる)
        retval = Unit
    }
    else if (push(arrayOf(たら_433)) { this.all("tara") }) {
        part(Vたら)
        retval = Unit
    }
    return retval
}
/**
 * Both と token ids give Vると. な adds na-2, だろう and でしょう add darou, and まい adds the three mai
 * checkers. With no match the part is Vる.
 */
fun Window.scanU () {
    if (push(arrayOf(と_309))) {
        part(Vると)
    }
    else if (push(arrayOf(と_164))) {
        part(Vると)
    }
    else if (push(arrayOf(な_275)) { this.all("na-2") }) {
        part(Vるな)
    }
    else if (push(arrayOf(だろ_455, う_506)) { this.all("darou") }) {
        part(Vるだろう)
    }
    else if (push(arrayOf(でしょ_463, う_506))  {this.all("darou")}) {
        part(Vるでしょう)
    }
    else if (push(arrayOf(まい_513)) { this.all("mai-1"); this.all("mai-2"); this.all("mai-4") }) {
        part(Vまい)
    }
    else {
        part(Vる)
    }
}
/**
 * Records Vよ; no following token is examined.
 */
fun Window.scanYO () {
    part(Vよ)
}
