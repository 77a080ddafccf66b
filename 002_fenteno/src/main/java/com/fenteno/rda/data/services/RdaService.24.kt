package com.fenteno.rda.data.services

import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.connection.ConnectionState
import com.fenteno.rda.data.enums.aspia.connection.HostSessionMode
import com.fenteno.rda.data.enums.aspia.connection.NetworkError
import com.fenteno.rda.data.events.RdaControlRemoteModule
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaStageShow
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import org.joda.time.DateTime

// This file shows part of the RdaService class: it forwards events to the remote-access listeners,
// looks up sessions, manages custom names and caches wrong-password attempts, and stops sessions.
// Members used here, declared in other parts of the class:
// override val coroutineContext: CoroutineContext
// private fun startTimer()
// fun stopTimer()
// private fun serverConnectionConnected(sessionID: String)
// private fun serverConnectionDisconnected(sessionID: String)
// fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)
// suspend fun removeSessionFromList(sessionKey: String, flag: Boolean) (flag has a default value)
// RdaSession: val rdaSessionId: String, val startSessionDate: DateTime,
//             var machineCodeHost: String?, var customNameHost: String?
class RdaService internal constructor() : RdaMessageFromPipeEventListener,
    CoroutineScope, RdaSessionStatisticsCallback {
    internal val aspiaRemoteAccess: AspiaRemoteAccess
    private val rmsRemoteAccess: RmsRemoteAccess
    internal val eventListeners = arrayListOf<RdaEventListener>()
    internal var rdaSessions = hashMapOf<String, RdaSession>()
    internal var wrongPasswordAttemptsCountAndTimeMap = hashMapOf<String, PasswordAttemptsModel>()
    private var isConnectionAttemptsErrorTimerStart = false
    private lateinit var updateInfoChannel: Channel<Pair<String, InfoAboutUser?>>

    suspend fun saveUserRdaPassword(dialogId: String, password: String) {
        // filterIsInstance builds a new list, so only listeners present at this moment are called,
        // in registration order.
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.saveUserRdaPassword(dialogId, password)
        }
    }

    /**
     * Returns at once; the listeners are called later in a coroutine on this service's context.
     */
    fun destroyRdaModule() {
        launch(coroutineContext) {
            eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
                it.destroyRdaModule()
            }
        }
    }

    fun getStartSessionTime(dialogId: String): DateTime? {
        return rdaSessions[dialogId]?.startSessionDate
    }

    fun setVideoRecording(dialogId: String, enable: Boolean, path: String) {
        aspiaRemoteAccess.setVideoRecording(dialogId, enable, path)
    }

    fun removeSession(dialogId: String) {
        aspiaRemoteAccess.removeSession(dialogId)
    }

    override suspend fun hostIsReady(hostSessionMode: HostSessionMode) {
        aspiaRemoteAccess.hostIsReady(hostSessionMode)
    }

    fun sendInputStateEvent(dialogId: String, blocked: Boolean) {
        aspiaRemoteAccess.sendInputStateEvent(dialogId, blocked)
    }

    fun getRecipientInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.recipientInfo
    }

    fun getCurrentUserInfo(dialogId: String): InfoAboutUser? {
        return rdaSessions[dialogId]?.currentUserInfo
    }

    /**
     * Updates the session before notifying. initChangeRecipientInfoChannel must run first, or
     * reading the lateinit channel throws. send suspends until the channel accepts the pair.
     */
    suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        setInfoRecipient(dialogId, recipientInfo)
        updateInfoChannel.send(Pair(dialogId, recipientInfo))
    }

    fun initChangeRecipientInfoChannel(updateInfoChannel: Channel<Pair<String, InfoAboutUser?>>) {
        this.updateInfoChannel = updateInfoChannel
    }

    /**
     * With no session this returns an empty string; otherwise a custom name wins, and only without
     * one is the host machine code formatted, with null treated as empty.
     */
    fun getCustomName(dialogId: String): String {
        return rdaSessions[dialogId]?.let {
            it.customNameHost ?: formatMachineCodeRA(it.machineCodeHost ?: "")
        } ?: ""
    }

    /**
     * Looks up the session stored under recipientId with CURRENT_USER_ID appended. Nothing happens
     * when that key is absent. Both fields are overwritten, including with null.
     */
    fun setCustomName(recipientId: String, customNameHost: String?, code: String?) {
        rdaSessions[recipientId + CURRENT_USER_ID]?.let {
            it.customNameHost = customNameHost
            it.machineCodeHost = code
        }
    }

    suspend fun showRdaStage(code: String) {
        eventListeners.filterIsInstance<RdaStageShow>().forEach {
            it.showRdaStage(code)
        }
    }

    internal suspend fun updateWrongPasswordAttemptsCountAndTimeInCache(newItems: List<PasswordAttemptsModel>) {
        eventListeners.filterIsInstance<RdaControlRemoteModule>().forEach {
            it.updateWrongPasswordAttemptsCountAndTimeInCache(newItems)
        }
    }

    /**
     * Stops a running timer before merging, then restarts it only if any entries remain. Items are
     * keyed by dialogId, so a later item replaces an earlier one with the same id. Map entries not
     * in the list are kept.
     */
    fun setConnectionAttemptsCountFromCache(itemsFromDb: List<PasswordAttemptsModel>) {
        if (isConnectionAttemptsErrorTimerStart) {
            stopTimer()
        }
        LogUtils.debug(
            javaClass.simpleName,
            "Set ${itemsFromDb.size} wrong password items to map from cache"
        )
        itemsFromDb.forEach {
            wrongPasswordAttemptsCountAndTimeMap[it.dialogId] = it
        }
        if (wrongPasswordAttemptsCountAndTimeMap.isNotEmpty()) {
            startTimer()
        }
    }

    /**
     * Stops the timer before clearing. It is not restarted, because the map is now empty.
     */
    fun clearWrongPasswordCountAttempts() {
        if (isConnectionAttemptsErrorTimerStart) {
            stopTimer()
        }
        wrongPasswordAttemptsCountAndTimeMap.clear()
    }

    private fun onConnectionStateChanged(
        sessionId: String,
        state: ConnectionState,
        e: NetworkError
    ) {
        // Only CONNECTED and DISCONNECTED are handled; other states are ignored.
        when (state) {
            ConnectionState.CONNECTED -> serverConnectionConnected(sessionId)
            ConnectionState.DISCONNECTED -> serverConnectionDisconnected(sessionId)
            else -> {
            }
        }
    }

    private suspend fun stopAspia(key: String) {
        withContext(coroutineContext) {
            stopAspiaBlock(key)
        }
    }

    private suspend fun stopRms(session: RdaSession, key: String) {
        // With a viewer connected, the close is requested by message; otherwise the session is
        // removed from the list directly, using the default flag.
        if (rmsRemoteAccess.isViewerConnected()) {
            rmsRemoteAccess.sendMessageToCloseRemoteDesktop(session.rdaSessionId)
        } else {
            removeSessionFromList(key)
        }
    }
    companion object{
        private const val CURRENT_USER_ID = "00000000-0000-0000-0000-000000000000"
    }
}
