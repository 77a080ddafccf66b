/*
 * Suspending callbacks that show join-talk for a recipient id or hide it.
 */
package com.fenteno.media.core.services.sip.events

interface CallJoinEventListener: CallEventListener {
    suspend fun showJoinTalk(recipientID: String)
    suspend fun hideJoinTalk()
}
