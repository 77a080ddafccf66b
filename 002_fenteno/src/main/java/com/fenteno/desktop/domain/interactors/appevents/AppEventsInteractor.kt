/*
 * Implements IAppEventsInteractor by passing listener registration, removal and event firing
 * straight to the app events repository, with no logic of its own.
 */
package com.fenteno.desktop.domain.interactors.appevents

import com.fenteno.desktop.data.repositories.appevents.IAppEventsRepository
import com.fenteno.desktop.data.services.eventmanager.events.BaseAppEvent
import com.fenteno.desktop.data.services.eventmanager.interfaces.AppEventListener

/**
 * Holds no state besides the repository, so listener storage and event delivery are whatever the
 * repository does.
 */
class AppEventsInteractor(
    private val appEventsRepository: IAppEventsRepository
) : IAppEventsInteractor {
    override fun addEventListener(eventListener: AppEventListener) =
        appEventsRepository.addEventListener(eventListener)

    override fun removeEventListener(eventListener: AppEventListener) =
        appEventsRepository.removeEventListener(eventListener)

    override fun fireEvent(event: BaseAppEvent) =
        appEventsRepository.fireEvent(event)
}
