/*
 * A requirement that also carries a label and an action to satisfy it.
 */
package org.quavatix.android.purchases

import android.content.Context

class RequirementWithFix(requirement: CharSequence, isOk: () -> Boolean, val fix: CharSequence, val fixAction: (Context) -> Unit) :
	Requirement(requirement, isOk)
