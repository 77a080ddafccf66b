/*
 * Paired AppEventListener callbacks that take a StartTypingEvent and a StopTypingEvent; neither
 * has a default body, so implementers must define both.
 */
package com.fenteno.desktop.data.services.eventmanager.interfaces

import com.fenteno.desktop.data.services.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.data.services.eventmanager.events.StopTypingEvent

interface TypingContactListener: AppEventListener {
    fun startTypingEvent(event: StartTypingEvent)
    fun stopTypingEvent(event: StopTypingEvent)

}
