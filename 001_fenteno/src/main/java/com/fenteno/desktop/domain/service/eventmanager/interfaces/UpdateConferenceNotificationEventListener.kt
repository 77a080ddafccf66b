/*
 * Receives the conference id and notification flag pair; unlike most of its siblings, it is not an
 * AppEventListener.
 */
package com.fenteno.desktop.domain.service.eventmanager.interfaces

import com.fenteno.desktop.domain.service.eventmanager.events.UpdateConferenceNotificationEvent

interface UpdateConferenceNotificationEventListener {

    fun onUpdateConferenceNotificationEvent(event: UpdateConferenceNotificationEvent)

}
