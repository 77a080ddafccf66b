/*
 * Passes a counterpart update's ID and a shared access-or-name-changed flag to the counterpart
 * listener.
 */
package com.fenteno.desktop.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.domain.xmpp.events.XmppUpdateCounterpartListener
import kotlin.jvm.internal.Ref

internal suspend fun updateCounterpartFromUpdate(
    listener: XmppUpdateCounterpartListener,
    counterpartUpdate: CounterpartUpdate,
    accessToServiceDeskOrNameChanged: Ref.BooleanRef,
) {
    val counterpartID = counterpartUpdate.counterpartID
    // Reads the flag's value once, so later writes to the shared Ref do not reach this listener
    // call.
    val accessOrNameChanged = accessToServiceDeskOrNameChanged.element
    listener.updateCounterpart(counterpartID, accessOrNameChanged)
}
