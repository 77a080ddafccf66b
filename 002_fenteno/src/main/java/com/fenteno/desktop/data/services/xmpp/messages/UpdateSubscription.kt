/*
 * Marks a subscription update message; the message itself is handed to BaseSubscription.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

class UpdateSubscription(message: Message) : BaseSubscription(message) {
    companion object {
        const val TYPE = "subscription"
        const val SUB_TYPE = "update"
    }
}
