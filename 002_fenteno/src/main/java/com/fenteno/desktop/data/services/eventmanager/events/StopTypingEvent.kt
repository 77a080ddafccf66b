/*
 * Counterpart of StartTypingEvent, carrying the TypingModel whose typing stopped.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.data.services.typing.data.TypingModel

class StopTypingEvent(val contactModel: TypingModel) : BaseAppEvent()
