package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.core.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener

/**
 * Uses only supportLineID from the upload event. The bot menu update takes no message entity.
 */
class XmppInteractorHandleFileUploadDoneMessageUpdateBotMenu(private val fileUploadDone: FileUploadDone) {

    suspend operator fun invoke(
        event: XmppSupportLineBotMenuListener) {
        val supportLineID = fileUploadDone.supportLineID
        event.onSupportLineBotMenuUpdate(supportLineID)
    }

}
