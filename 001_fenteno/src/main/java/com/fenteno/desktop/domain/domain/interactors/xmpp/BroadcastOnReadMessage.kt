/*
 * Calls onReadP2PMessage for the given author and receiver, always passing an empty list as its
 * first argument.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.domain.xmpp.events.XmppP2pMessageReadEvent

suspend fun XmppP2pMessageReadEvent.broadcastOnReadMessage(
    authorID: String,
    receiverID: String
) = onReadP2PMessage(emptyList(), authorID, receiverID)
