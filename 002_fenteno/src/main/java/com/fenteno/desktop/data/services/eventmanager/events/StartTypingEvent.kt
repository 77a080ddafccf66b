/*
 * Event carrying the TypingModel of a contact who started typing.
 */
package com.fenteno.desktop.data.services.eventmanager.events

import com.fenteno.desktop.data.services.typing.data.TypingModel

class StartTypingEvent(val contactModel: TypingModel) : BaseAppEvent()
