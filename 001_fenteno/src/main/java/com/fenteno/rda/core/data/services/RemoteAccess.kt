package com.fenteno.rda.core.data.services

import com.fenteno.rda.core.data.events.RdaEventListener

/**
 * Also receives remote access events through RdaEventListener.
 */
interface RemoteAccess: RdaEventListener {
    /**
     *  Starts the host application.
     */
    fun startHost()

    /**
     *  Stops the viewer application for the given dialog.
     */
    suspend fun stopViewer(dialogId: String)

    /**
     *  Stops the host application.
     */
    fun stopHost()
}
