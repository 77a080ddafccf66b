/*
 * Carries whether a join panel should be shown, and for which recipient.
 */
package com.fenteno.media.core.services.call.models

data class JoinPanelEvent(val show: Boolean, val recipientID: String)
