/*
 * Suspending callback for a counterpart change, flagging whether service-desk access or the name
 * changed.
 */
package com.fenteno.desktop.domain.domain.xmpp.events

import com.fenteno.desktop.domain.xmpp.events.XmppEventListener

interface XmppUpdateCounterpartListener : XmppEventListener{
    suspend fun updateCounterpart(counterpartId: String, accessToServiceDeskOrNameChanged : Boolean)
}
