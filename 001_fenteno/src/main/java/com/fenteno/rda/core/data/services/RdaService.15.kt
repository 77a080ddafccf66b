package com.fenteno.rda.core.data.services

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.logger.ILogService
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.connection.RdaConnectType
import com.fenteno.rda.core.data.events.RdaConnectionByPasswordListener
import com.fenteno.rda.core.data.events.RdaControlRemoteModule
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.interfaces.RdaSessionStatisticsCallback
import com.fenteno.rda.core.data.services.model.RdaSession
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RdaService(
    private val context: IApplicationContext,
    private val rdaRemoteAccess: RdaRemoteAccess,
    private val logger: ILogService,
): CoroutineScope, RdaEventListener, RdaSessionStatisticsCallback {
    /**
     * SupervisorJob keeps one failed launched job from cancelling this scope or the other jobs
     * running in it.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
    private val eventListeners = ArrayList<RdaEventListener>()
    private var rdaSessions = HashMap<String, RdaSession>()

    fun sendCanConnectByPassword(isAvailable: Boolean) {
        // Returns at once. Listeners are notified later on the IO dispatcher.
        launch {
            eventListeners.filterIsInstance<RdaConnectionByPasswordListener>().forEach {
                sendCanConnectByPasswordTo(it, isAvailable)
            }
        }
    }

    private suspend fun stopViewer(key: String = "") {
        rdaSessions[key]?.remoteAccess?.stopViewer(key)
    }

    suspend fun stopRdaByRecipientID(recipientId: String, byUser: Boolean, fromXmpp: Boolean){
        // Only the first session with this recipient is stopped. If none matches, nothing happens.
        rdaSessions.entries.find { it.value.recipientId == recipientId }?.let {
            stopRda(it.value.recipientId, it.value.supportLineId, byUser, fromXmpp)
        }
    }

    suspend fun stopRda(dialogId: String, byUser: Boolean, fromXmpp: Boolean){
        rdaSessions[dialogId]?.let {
            stopRda(it.recipientId, it.supportLineId, byUser, fromXmpp)
        }
    }

    suspend fun stopRda(
        recipientId: String,
        supportLineId: String,
        byUser: Boolean,
        fromXmpp: Boolean,
        rdaRejectedType: RdaRejectedType? = null
    ) {
        // The session key joins both ids, e.g. "r1" + "s2" gives "r1s2". stopRda(dialogId) looks
        // sessions up by this same key.
        val key = recipientId + supportLineId
        val isNotConnection = !checkRdaSessionState(key)
        val type = getRdaConnectType(key)
        if (isNotConnection) {
            stop(recipientId, supportLineId, type, byUser, fromXmpp, rdaRejectedType = rdaRejectedType)
            when (type) {
                RdaConnectType.HOST -> stopHost(key)
                RdaConnectType.VIEWER ->
                    if(!byUser) {
                        closeRdaDialog(key)
                        closeRdaPasswordDialog(key, false)
                    }
                RdaConnectType.UNKNOWN -> {
                    // On other systems an UNKNOWN session gets only the stop() call above.
                    if(context.os == IApplicationContext.OS.WINDOWS) {
                        stopHost(key)
                        stopViewer(key)
                    }
                }
            }
        } else {
            when (type) {
                RdaConnectType.HOST ->
                    if(!fromXmpp) {
                        stopRdaIncoming(key)
                        stopHost(key)
                    } else {
                        // For a stop that arrives over XMPP, the pending query is answered with
                        // DENY and the session is dropped before the host stops.
                        rdaSessions[key]?.rda?.sendRdaQueryAnswerMessage("", status = RdaQueryStatus.DENY)
                        closeRdaDialog(key)
                        removeSessionFromList(key)
                        stopHost(key)
                    }
                RdaConnectType.VIEWER -> stop(recipientId, supportLineId, RdaConnectType.VIEWER)
                else -> {}
            }
        }
    }

    private fun startHost(key: String = "") {
        rdaSessions[key]?.remoteAccess?.startHost()
    }

    private fun stopHost(key: String = "") {
        // The shared host is left running while checkAnotherHostSession reports another host
        // session.
        if(!checkAnotherHostSession(key))
            rdaRemoteAccess.stopHost()
    }

    suspend fun openChat(key: String) {
        rdaSessions[key]?.let { session ->
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                openChatFor(it, session)
            }
        } ?: run {
            // No listener is called when the session is missing.
            logger.warning("RdaService", "Failed to find a session to open the chat. Dialog id = $key")
        }
    }
}
