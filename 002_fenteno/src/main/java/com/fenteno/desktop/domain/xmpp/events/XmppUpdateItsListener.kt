/*
 * Declares one non-suspending callback that takes a single counterpart identifier string.
 */
package com.fenteno.desktop.domain.xmpp.events

interface XmppUpdateItsListener : XmppEventListener {
    fun updateIts(counterpartID: String)
}
