/*
 * Suspend callback that reports a forwarded file by chat ID and message ID.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppFileForwardListener : XmppEventListener {
    suspend fun onFileForwarded(chatId: String, messageId: String)
}
