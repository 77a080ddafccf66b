package com.fenteno.desktop.domain.service.eventmanager.events

import com.fenteno.desktop.domain.service.typing.data.TypingModel

/**
 * Carries a TypingModel, which TypingContactListener handles in startTypingEvent.
 */
class StartTypingEvent(val contactModel: TypingModel): BaseAppEvent()
