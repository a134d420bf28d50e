package org.quavatix.i18n.japanese.ipadic
