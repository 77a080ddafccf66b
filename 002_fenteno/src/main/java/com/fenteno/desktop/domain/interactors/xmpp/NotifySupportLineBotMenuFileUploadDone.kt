/*
 * Turns a finished upload event into a bot menu refresh for that event's support line.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.FileUploadDone
import com.fenteno.desktop.domain.xmpp.events.XmppSupportLineBotMenuListener

suspend fun XmppSupportLineBotMenuListener.notifySupportLineBotMenuFileUploadDone(
    fileUploadDone: FileUploadDone
) {
    // Only supportLineID is read; the rest of the event is dropped.
    onSupportLineBotMenuUpdate(
        supportLineId = fileUploadDone.supportLineID
    )
}
