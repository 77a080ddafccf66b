/*
 * Pairs a stanza with a flag saying whether it has a call.
 */
package com.fenteno.desktop.data.services.xmpp.models

import org.jivesoftware.smack.packet.Stanza

data class AuthPresenceResult(
    val stanza: Stanza,
    val hasCall: Boolean
)
