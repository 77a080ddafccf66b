/*
 * Wraps a subscription-add message by passing it to BaseSubscription; its constants pair type
 * "subscription" with subtype "add".
 */
package com.fenteno.desktop.data.services.xmpp.messages

import org.jivesoftware.smack.packet.Message

class AddSubscription(
    message: Message
) : BaseSubscription(message) {
    companion object {
        const val TYPE = "subscription"
        const val SUB_TYPE = "add"
    }
}
