package com.fenteno.rda.navigation

import com.fenteno.rda.managers.RemoteServiceManager

class RdaNavigator internal constructor(
    private val remoteServiceManager: RemoteServiceManager
) : IRdaNavigator {

    override fun navigateToRemote(dialogId: String) {
        remoteServiceManager.openRemoteAccessRmsStage(dialogId)
    }

    override fun showAspiaViewer(dialogId: String) {
        remoteServiceManager.showViewer(dialogId)
    }
}
