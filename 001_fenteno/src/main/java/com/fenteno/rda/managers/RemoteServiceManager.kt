/*
 * Connects the remote access service to window management. Opening the access stage registers this
 * object as an event listener on the service. Viewer show, open and close requests go straight to
 * the window manager, and close calls then ask the window manager whether everything is gone. When
 * it says so, onDestroy tears the windows down and removes the listener that
 * openRemoteAccessRmsStage added.
 */
package com.fenteno.rda.managers

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.ControlRdaWindow
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.di.scopes.RemoteScope
import com.fenteno.rda.domain.interfaces.IAnonymous

import javax.inject.Inject

@RemoteScope
class RemoteServiceManager: ControlRdaWindow, IAnonymous {
    private val rdaService: RdaService
    private val windowManager: WindowManager

    @Inject
    constructor(rdaService: RdaService, windowManager: WindowManager) {
        this.rdaService = rdaService
        this.windowManager = windowManager
    }

    fun openRemoteAccessRmsStage(dialogId: String) {
        rdaService.addRdaEventListener(this as RdaEventListener)
        windowManager.openRemoteAccessRmsStage(dialogId)
    }

    override fun showViewer(dialogId: String) {
        windowManager.showAspiaViewer(dialogId)
    }

    override fun openViewer(
        dialogId: String,
        connectionOffer: ConnectionOffer,
        infoAboutClient: InfoAboutUser,
        infoAboutHost: InfoAboutUser
    ) {
        windowManager.openAspiaViewer(dialogId, connectionOffer, infoAboutClient, infoAboutHost)
    }

    private fun checkOnDestroy() {
        if(windowManager.checkOnDestroy())
            onDestroy()
    }

    override fun closeViewer(dialogId: String) {
        windowManager.closeAspiaViewer(dialogId)
        checkOnDestroy()
    }

    override fun closeRemoteAccess(dialogId: String) {
        // The destroy check runs only when the window manager reports that this close took effect.
        if(windowManager.closeRemoteAccess(dialogId))
            checkOnDestroy()
    }

    fun onDestroy() {
        windowManager.onDestroy()
        rdaService.removeRdaEventListener(this as RdaEventListener)
    }
}
