/*
 * Suspending callbacks that switch to talk status or restore the previous status.
 */
package com.fenteno.media.core.services.sip.events

interface CallEventStatusListener: CallEventListener {
    suspend fun onNeedChangeToTalkStatus(call: Boolean)
    suspend fun onNeedRestorePreviousStatus()
}
