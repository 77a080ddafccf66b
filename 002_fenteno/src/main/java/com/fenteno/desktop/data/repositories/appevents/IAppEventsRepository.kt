/*
 * Contract, implemented by AppEventsRepository, for adding and removing app event listeners and
 * firing events.
 */
package com.fenteno.desktop.data.repositories.appevents

import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener

interface IAppEventsRepository {
    fun addEventListener(eventListener: AppEventListener)
    fun removeEventListener(eventListener: AppEventListener)
    fun fireEvent(event: BaseAppEvent)
}
