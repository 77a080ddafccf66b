package com.fenteno.rda.data.services

import com.fenteno.desktop.base.data.proxy.ProxyInfo
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.utils.IApplicationContext
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.data.enums.rms.RdaDataForConnection
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.events.RdaMessageFromPipeEventListener
import com.fenteno.rda.data.models.aspia.ConnectionData
import com.fenteno.rda.data.models.aspia.TransferredFile
import com.fenteno.rda.interfaces.RdaSessionStatisticsCallback
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// This file shows one part of the class RdaService: the host connection flow, the
// incoming RDA message handlers, and the service state change. The members it uses
// that are declared in other parts of the class are listed here:
//   private fun getDialogId(rdaConnectId: String): String
//   fun stopAllIncomingConnections(): Job
//   private suspend fun startRemoteDesktop(rdaConnectId: String)
//   private suspend fun endRdaSession(rdaConnectId: String, duration: Int, networkLoad: Long)
//   private suspend fun sendRdaGetAnswerMessage(password: String, dialogId: String, hostAddress: String, hostPort: Int, connectionId: String)
//   private fun updateRdaConnectState(rdaConnectId: String)
//   suspend fun closeRdaOutgoingDialog(dialogId: String)
//   private suspend fun changeRdaOutgoingDialogState(dialogId: String, rdaState: RdaState)
//   private fun addFileToSessions(rdaSessionId: String, rdaFile: TransferredFile)
//   private suspend fun errorConnectToPipe(rdaConnectType: RdaConnectType)
//   private suspend fun stopViewer(dialogId: String)
//   private fun stopHost(key: String, remoteAccessType: RemoteAccessType) (both parameters have default values)
//   suspend fun checkServiceExist()
class RdaService: CoroutineScope, RdaMessageFromPipeEventListener, RdaSessionStatisticsCallback {

    private val aspiaRemoteAccess: AspiaRemoteAccess
    private val rmsRemoteAccess: RmsRemoteAccess
    private val bgDispatcher: CoroutineDispatcher
    private var rdaSessions: HashMap<String, RdaSession>

    //---- Rda Session -------------------------------------------------------------------------------------
    private var indexConnectToHost = 0
    private var listConnectToHost: List<ConnectionData>? = null
    private var rdaConnectInformation: RdaDataForConnection? = null

    fun tryConnectToHost(
        dialogId: String,
        password: String,
        currentUserId: String,
        rdaHost: List<ConnectionData>,
        proxyInfo: ProxyInfo?,
        index: Int) {

        indexConnectToHost = index
        listConnectToHost = rdaHost
        // The index is stored with the list so messageErrorConnectToHost can move on to the next
        // host. An index outside the list throws before the null checks. A missing host or port
        // throws "Host list is empty".
        rdaHost[indexConnectToHost]?.host?.let { rdaHostAddress ->
            rdaHost[indexConnectToHost]?.port?.let { rdaHostPort ->
                val routerProxyUseNTLM = false
                // This is overwritten even when no session exists for dialogId, so a later host
                // error still compares against this attempt.
                rdaConnectInformation = RdaDataForConnection(
                    dialogId,
                    15650,
                    currentUserId,
                    password,
                    rdaHostAddress,
                    rdaHostPort,
                    proxyInfo,
                    routerProxyUseNTLM,
                    "",
                    "",
                    "")

                // With no session for dialogId, nothing is started or registered.
                when (rdaSessions[dialogId]?.remoteAccessType) {
                    RemoteAccessType.ASPIA -> launch(bgDispatcher) {
                        // These are read again inside the coroutine because it runs after this
                        // call returns, and another attempt may have replaced them by then.
                        val session = rdaSessions[dialogId]
                        val connectInformation = rdaConnectInformation
                        if (session != null && connectInformation != null) {
                            aspiaRemoteAccess.startHostSession(
                                session.rdaSessionId,
                                currentUserId,
                                session.titleForCursor,
                                ConnectionData(connectInformation.routerAddress, connectInformation.routerPort),
                                proxyInfo)
                        }
                    }
                    RemoteAccessType.RMS -> rdaConnectInformation?.let { rdaConnectInformation ->
                        rmsRemoteAccess.sendMessageRegisterAsHost(rdaConnectInformation)
                    }
                    null -> Unit
                }
            } ?: throw Exception("Host list is empty")
        } ?: throw Exception("Host list is empty")
    }

    override suspend fun messageErrorConnectToHost(rdaSessionId: String) {
        // Retries the next host only while one remains and the failure belongs to the connection
        // being tried. With 3 hosts at index 2, 2 < 2 is false and it gives up. An empty or unset
        // list gives -1, so it never retries.
        if (indexConnectToHost < ((listConnectToHost?.size ?: 0) - 1)
            && (rdaConnectInformation?.rdaSessionID ?: "") == rdaSessionId) {

            indexConnectToHost++
            rdaConnectInformation?.let { rdaConnectInformation ->
                listConnectToHost?.let {
                    // Reuses the stored connection values with the advanced index. If that host
                    // entry has no host or port, the exception from tryConnectToHost leaves this
                    // handler.
                    tryConnectToHost(
                        rdaConnectInformation.rdaSessionID,
                        rdaConnectInformation.accessPassword,
                        rdaConnectInformation.hostId,
                        it,
                        rdaConnectInformation.proxyInfo,
                        indexConnectToHost)
                }
            }
        } else {
            // Resets the index so the next connection starts from the first host, then reports the
            // HOST failure, which also stops the host.
            indexConnectToHost = 0
            messageErrorConnectToPipe(RdaConnectType.HOST)
        }
    }

    override suspend fun messageAboutFileFromPipe(rdaSessionId: String, rdaFile: TransferredFile) {
        addFileToSessions(rdaSessionId, rdaFile)
    }

    override suspend fun processStarted(sessionID: String) {
        val session = rdaSessions[sessionID]
        if (session != null)
            // Only outgoing sessions opened by request move to the waiting state.
            if (!session.incoming)
            //Если конкретно по запросу
                if (session.rdaQueryType == RdaQueryType.BY_REQUEST) {
                    changeRdaOutgoingDialogState(sessionID, RdaState.REMOTE_PROCESSING_WAITING)
                }
    }

    override suspend fun messageToCloseViewer(rdaSessionId: String) {
        val dialogId = getDialogId(rdaSessionId)
        stopViewer(dialogId)
    }

    override suspend fun messageToSendRdaGetAnswer(
        password: String,
        dialogId: String,
        hostAddress: String,
        hostPort: Int,
        connectionId: String) {

        sendRdaGetAnswerMessage(password, dialogId, hostAddress, hostPort, connectionId)
    }

    override suspend fun messageToChangeRdaOutgoingDialogState(rdaSessionId: String, rdaState: RdaState) {
        val dialogId = getDialogId(rdaSessionId)
        changeRdaOutgoingDialogState(dialogId, rdaState)
    }

    override suspend fun messageErrorConnectToPipe(rdaConnectType: RdaConnectType) {
        errorConnectToPipe(rdaConnectType)
        // The error is reported before the matching side is stopped. Other connect types are only
        // reported.
        when (rdaConnectType) {
            RdaConnectType.VIEWER -> stopViewer("")
            RdaConnectType.HOST -> stopHost()
            else -> {}
        }
    }

    override suspend fun messageToStartRemoteDesktop(rdaSessionId: String)  {
        startRemoteDesktop(rdaSessionId)
    }

    override suspend fun messageEndRdaSession(rdaSessionId: String, showDurationInSec: Int, networkLoad: Long) {
        endRdaSession(rdaSessionId, showDurationInSec, networkLoad)
    }

    override suspend fun messageToCloseRdaOutgoingDialog(rdaSessionId: String) {
        closeRdaOutgoingDialog(getDialogId(rdaSessionId))
    }

    override suspend fun messageToUpdateRdaConnectState(rdaSessionId: String) {
        updateRdaConnectState(rdaSessionId)
    }

    private val context: IApplicationContext
    override fun checkComponentsExist(): Boolean {
        // Windows needs both the RMS and Aspia components; other systems check Aspia only.
        return if (context.os == OSContext.OS.WINDOWS)
            rmsRemoteAccess.checkComponentsExist() && aspiaRemoteAccess.checkComponentsExist()
        else
            aspiaRemoteAccess.checkComponentsExist()
    }

    override fun checkAspiaComponentsExist(): Boolean {
        return aspiaRemoteAccess.checkComponentsExist()
    }

    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        // Only these actions stop incoming connections before the service state changes.
        if(RdaServiceAction.UNINSTALL == rdaServiceAction
            || RdaServiceAction.INSTALL == rdaServiceAction
            || RdaServiceAction.RESTART == rdaServiceAction
            || RdaServiceAction.UPDATE == rdaServiceAction){

            stopAllIncomingConnections()
        }

        return aspiaRemoteAccess.attemptToChangeServiceState(rdaServiceAction)
    }

    fun installRecordExtension(): String? {
        return aspiaRemoteAccess.installRecordExtension()
    }

    suspend fun changeServiceState() {
        val logsFromRDA = aspiaRemoteAccess.changeServiceState()
        // False leaves everything as it is.
        if (!logsFromRDA) return
        // The result of delete is ignored, so a missing file is not an error.
        File(context.localDirPath, "\\RDAAsService.bat").delete()
        // The host is stopped and the version reset before the service check runs again.
        aspiaRemoteAccess.stopHost(this@RdaService)
        aspiaRemoteAccess.resetVersion()
        checkServiceExist()
    }

    fun getIsExecuteBat(): Boolean {
        return rmsRemoteAccess.getIsExecuteBat()
    }

    val rdaServiceAction: RdaServiceAction
        get() = aspiaRemoteAccess.rdaServiceAction
}
