/*
 * Declares the domain-level entry point for app events: register and unregister AppEventListener
 * instances and fire BaseAppEvent objects.
 */
package com.fenteno.desktop.domain.interactors.appevents

import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener

interface IAppEventsInteractor {
    fun addEventListener(eventListener: AppEventListener)
    fun removeEventListener(eventListener: AppEventListener)
    fun fireEvent(event: BaseAppEvent)
}
