package org.quavatix.android

val FOLLOW_US_ON_FACEBOOK = "pFollowUsOnFacebook"

val RANK_THIS_APP = "pRankThisApp"

val READ_JAPANESE = "pReadJapanese"

val RECOMMAND_THIS_APP = "pRecommandThisApp"

val SEND_FEEDBACK = "pSendFeedback"

val UNLOCK_THIS_APP = "pUnlockThisApp" // do we need that in a menu?
