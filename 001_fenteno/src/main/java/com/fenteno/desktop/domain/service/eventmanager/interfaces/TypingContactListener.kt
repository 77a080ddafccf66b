/*
 * Start and stop typing callbacks, each event carrying a TypingModel; neither has a default body,
 * so implementers must provide both.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.StartTypingEvent
import com.fenteno.desktop.domain.service.eventmanager.events.StopTypingEvent

interface TypingContactListener: AppEventListener {

    fun startTypingEvent(event: StartTypingEvent)
    fun stopTypingEvent(event: StopTypingEvent)

}
