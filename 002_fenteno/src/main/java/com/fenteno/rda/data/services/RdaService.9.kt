package com.fenteno.rda.data.services

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RdaService(
    private val context: IApplicationContext
) : CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    //блок для рда
    internal val eventListeners = arrayListOf<RdaEventListener>()
    internal var rdaSessions = hashMapOf<String, RdaSession>()

    fun setInfoRecipientByCode(recipientId: String, agentRDAEntity: AgentRDAEntity, osHost: AppType) {
        // Runs in a coroutine of this scope, so this returns before any listener is called; only
        // RdaControlRemoteModule listeners receive it.
        launch {
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach { eventListener ->
                eventListener.infoRecipientByCode(recipientId, agentRDAEntity, osHost)
            }
        }
    }

    fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        // An unknown dialog id is ignored without error.
        rdaSessions[dialogId]?.apply {
            // Copy the received data into the session, then overwrite it with the host's own values
            this.recipientInfo.assign(recipientInfo)
            this.recipientInfo.setByCode(rdaType == RdaType.BY_CODE)
            this.recipientInfo.setCode(machineCodeHost)
            this.recipientInfo.setCustomName(customNameHost)
            this.recipientInfo.setOs(context.getAppType())
        }
    }

    fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        // The caller's object gets this app's OS even when no session matches, because this runs
        // before the lookup.
        currentUserInfo.setOs(context.getAppType())
        rdaSessions[dialogId]?.apply {
            // Nothing is copied when the session has no current-user info.
            this.currentUserInfo?.assign(currentUserInfo)
        }
    }

}
