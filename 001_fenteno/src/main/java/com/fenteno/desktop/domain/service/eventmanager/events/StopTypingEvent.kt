package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.domain.service.typing.data.TypingModel

/**
 * Counterpart of StartTypingEvent, delivered to TypingContactListener.stopTypingEvent with the
 * same TypingModel type.
 */
class StopTypingEvent(val contactModel: TypingModel): BaseAppEvent()
