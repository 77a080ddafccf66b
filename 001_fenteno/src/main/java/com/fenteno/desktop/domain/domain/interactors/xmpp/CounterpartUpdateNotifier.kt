/*
 * Forwards a counterpart update to the listener, along with a flag saying whether service-desk
 * access or the name changed.
 */
package com.fenteno.desktop.domain.domain.interactors.xmpp

import com.fenteno.desktop.data.services.xmpp.messages.CounterpartUpdate
import com.fenteno.desktop.domain.domain.xmpp.events.XmppUpdateCounterpartListener
import kotlin.jvm.internal.Ref

internal suspend fun XmppUpdateCounterpartListener.notifyCounterpartUpdate(
    counterpartUpdate: CounterpartUpdate,
    accessToServiceDeskOrNameChanged: Ref.BooleanRef,
) {
    // The flag is read from the ref at call time and passed as a plain Boolean, so later writes to
    // the ref do not reach updateCounterpart.
    updateCounterpart(counterpartUpdate.counterpartID, accessToServiceDeskOrNameChanged.element)
}
