/*
 * Thin delegate that passes listener registration and event firing straight to the injected
 * application event service, adding no logic of its own.
 */
package com.fenteno.desktop.data.repositories.appevents

import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener

class AppEventsRepository(
    private val applicationEventService: IApplicationEventService
) : IAppEventsRepository {
    override fun addEventListener(eventListener: AppEventListener) {
        applicationEventService.addEventListener(eventListener)
    }

    override fun removeEventListener(eventListener: AppEventListener) {
        applicationEventService.removeEventListener(eventListener)
    }

    /**
     * Delivery order and threading are whatever the event service provides.
     */
    override fun fireEvent(event: BaseAppEvent) {
        applicationEventService.fireEvent(event)
    }
}
