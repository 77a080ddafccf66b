/*
 * Wraps an incoming message as a BaseSubscription tagged with type "subscription" and subtype
 * "delete".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

class DeleteSubscription(message: Message): BaseSubscription(
        message = message
) {
    companion object {
        const val TYPE = "subscription"
        const val SUB_TYPE = "delete"
    }
}
