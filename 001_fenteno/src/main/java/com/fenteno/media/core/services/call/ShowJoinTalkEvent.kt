/*
 * Extension that takes a JoinPanelEvent and forwards only its recipientID to the listener's
 * showJoinTalk.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.call.models.JoinPanelEvent
import com.fenteno.media.core.services.sip.events.CallJoinEventListener

suspend fun CallJoinEventListener.showJoinTalkEvent(event: JoinPanelEvent)  {

    showJoinTalk(event.recipientID)
}
