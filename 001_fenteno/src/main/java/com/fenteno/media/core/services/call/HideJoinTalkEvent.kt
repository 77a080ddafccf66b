/*
 * Extension that delegates, with no arguments, to the listener's hideJoinTalk.
 */
package com.fenteno.media.core.services.call

import com.fenteno.media.core.services.sip.events.CallJoinEventListener

suspend fun CallJoinEventListener.hideJoinTalkEvent() {
    hideJoinTalk()
}
