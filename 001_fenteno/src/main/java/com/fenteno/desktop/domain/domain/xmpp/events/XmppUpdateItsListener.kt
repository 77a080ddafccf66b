/*
 * Plain, non-suspending callback for an event keyed by counterpart ID.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppUpdateItsListener : XmppEventListener {
    fun updateIts(counterpartID: String)
}
