package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.ReadService
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineMessageReadEvent

/**
 * Passes readMessages on as given. The three ids are read from readService on each call, not
 * captured when the object is built.
 */
class XmppInteractorHandleReadServiceNotifySupportLineRead(
    private val readMessages : List<String>,
    private val readService: ReadService
) {
    suspend operator fun invoke(
        event:XmppSupportLineMessageReadEvent
    ){
        val ownerId = readService.ownerUserId
        val supportLineId  = readService.supportLineId
        val agentId = readService.receiverId
        event.onReadSupportLineMessage(readMessages,ownerId,supportLineId,agentId)
    }
}
