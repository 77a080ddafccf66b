/*
 * Contract for starting and stopping remote access host and viewer sides with event listeners.
 */
package com.fenteno.rda.data.services

import com.fenteno.rda.data.events.RdaEventListener

interface RemoteAccess : RdaEventListener {
    fun startHost(listener: RdaEventListener)
    fun stopHost(listener: RdaEventListener)
    suspend fun stopViewer(dialogId: String, listener: RdaEventListener)
}
