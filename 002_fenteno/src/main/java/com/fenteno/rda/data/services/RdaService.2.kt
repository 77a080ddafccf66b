package com.fenteno.rda.data.services

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.events.RdaOutgoingChangeState
import com.fenteno.rda.data.events.RdaSessionStateChange
import com.fenteno.rda.data.models.IByCodeRda
import com.fenteno.rda.data.models.IClientUserRda
import com.fenteno.rda.data.models.IP2PRda
import com.fenteno.rda.data.models.IReceivedSupportLineRda
import com.fenteno.rda.data.models.Rda
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RdaService(
    private val aspiaRemoteAccess: AspiaRemoteAccess,
    private val eventListeners: ArrayList<RdaEventListener>,
    private val bgDispatcher: CoroutineDispatcher,
    private var currentUserId: String,
    private var rdaSessions: HashMap<String, RdaSession>
): CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private var indexConnectToHost = 0 // index for reconnect
    private var listConnectToHost: List<ConnectionData>? = null
    private var rdaConnectInformation: RdaDataForConnection? = null

    private fun serverConnectionConnected(sessionID: String) {
        val dialogId = getDialogId(sessionID)
        if (dialogId.isEmpty()) {
            LogUtils.warning(
                RdaService::class.java.simpleName,
                "DialogId was not found for sending a answer, sessionID = $sessionID"
            )
            return
        }
        launch(bgDispatcher){
            // This is read when the coroutine runs, not when it is launched, so it picks up any
            // address swapped in by a disconnect.
            val connection = rdaConnectInformation
            
            if (connection != null){
                messageToSendRdaGetAnswer(
                    password = connection.accessPassword,
                    dialogId = dialogId,
                    hostAddress = connection.routerAddress,
                    hostPort = connection.routerPort,
                    connectionId = ""
                )
            }else{
                LogUtils.warning(RdaService::class.java.simpleName,
                    "There is no information for connecting the host to the RA server")
            }
        }
    }

    private fun serverConnectionDisconnected(sessionID: String){
        val dialogId = getDialogId(sessionID)
        // The index is advanced before the check because entry 0 is the first address tried. Once
        // it reaches the list size, further disconnects do nothing, and it is not reset here.
        indexConnectToHost++
        if (indexConnectToHost < (listConnectToHost?.size ?: 0)){
            val data = listConnectToHost?.get(indexConnectToHost) ?: return
            // This overwrites the stored router address and port, so the answer sent from
            // serverConnectionConnected carries the address that actually connected.
            rdaConnectInformation?.routerAddress = data.host
            rdaConnectInformation?.routerPort = data.port
            
            // Restart the host session through the next address in the list
            launch(bgDispatcher) {
                rdaSessions[dialogId]?.let {
                    aspiaRemoteAccess.startHostSession(
                        sessionID = it.rdaSessionId,
                        currentUserId = getCurrentUserId(),
                        titleForCursor = it.titleForCursor,
                        hostAddresses = data,
                        proxyInfo = rdaConnectInformation?.proxyInfo
                    )
                }
            }
        }
    }

    private fun initRdaOutgoingSession(
        dialogId: String,
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        rda: Rda
    ) {
        val rdaSessionId = UUID.randomUUID().toString()
        // The cast must match rdaType. A mismatched rda throws ClassCastException before any
        // session is stored.
        val targetRda  =  when(rdaType){
            RdaType.SPEC -> rda as IClientUserRda
            RdaType.COLLEAGUE -> rda as IP2PRda
            RdaType.USER -> rda as IReceivedSupportLineRda
            RdaType.BY_CODE -> rda as IByCodeRda
        }
        rdaSessions.put(
            dialogId,
            RdaSession(
                rdaSessionId = rdaSessionId,
                recipientId = recipientId,
                password = "",
                comment = "",
                supportLineId = supportLineId,
                rdaType = rdaType,
                rdaQueryType = rdaQueryType,
                isPassive = false,
                isShadow = false,
                rda = targetRda
            )
        )
    }


    /**
     * Start outgoing remote access
     */
    suspend fun start(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        withAppointed: Boolean = false,
        password: String = "",
        timeLeftInSeconds: Long,
        rda: Rda
    ){
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing remote access")

        updateRdaRemainingTime(timeLeftInSeconds)

        // The session key is recipientId and supportLineId joined with no separator, so an empty
        // recipient with the default line gives just the all-zero GUID string. startByPassword
        // must look sessions up with this same joined key.
        val dialogId = recipientId + supportLineId
        // An existing session for this key is reused, and the rda passed in is then ignored.
        if (rdaSessions[dialogId] == null){
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        rdaSessions[dialogId]?.let {
            if (it.rda is IReceivedSupportLineRda) {
                (it.rda as IReceivedSupportLineRda).appointed = withAppointed
            }
            it.rda.password = password
            // The start message is sent only for BY_REQUEST, but the query message is always sent.
            if (rdaQueryType == RdaQueryType.BY_REQUEST) {
                it.rda.sendRdaStartMessage()
            }
            it.rda.sendRdaQueryMessage(it.rdaSessionId)

            startWaitingAnswer()
        }

        sendEvents<RdaSessionStateChange> {
            it.onRdaSessionStateChange()
        }

        sendEvents<RdaOutgoingChangeState> {
            it.onRdaOutgoingChangeState()
        }
    }

    /**
     * This overload only registers the session and starts waiting. It sends no start or query
     * message and sets no password.
     */
    fun start(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        timeLeftInSeconds: Long,
        rda: Rda
    ) {
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing by code remote access")

        updateRdaRemainingTime(timeLeftInSeconds)

        val dialogId = recipientId + supportLineId
        if (rdaSessions[dialogId] == null){
            initRdaOutgoingSession(dialogId, rdaType, rdaQueryType, recipientId, supportLineId, rda)
        }

        rdaSessions[dialogId]?.let {
            startWaitingAnswer()
        }
    }

    suspend fun startByPassword(password: String, rdaConnectId: String){
        LogUtils.info(RdaService::class.java.simpleName, "Start outgoing remote access by password")
        rdaSessions[rdaConnectId]?.let {
            // This recomputes the key from the stored recipientId and supportLineId, so it reuses
            // this same session. Zero is passed as the remaining time.
            start(
                rdaType = it.rdaType,
                rdaQueryType = RdaQueryType.BY_PASSWORD,
                recipientId = it.recipientId,
                supportLineId = it.supportLineId,
                withAppointed = false,
                password = password,
                timeLeftInSeconds = 0,
                rda = it.rda
            )
        }
    }
}
