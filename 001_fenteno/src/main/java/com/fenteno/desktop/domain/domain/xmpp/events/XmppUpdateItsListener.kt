package com.fenteno.desktop.domain.domain.xmpp.events

/**
 * Unlike most listeners here, updateIts is not suspend, so implementations cannot suspend inside
 * it.
 */
interface XmppUpdateItsListener : XmppEventListener {
    fun updateIts(counterpartID: String)
}
