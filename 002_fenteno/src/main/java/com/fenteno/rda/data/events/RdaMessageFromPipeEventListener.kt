/*
 * Callbacks for messages received from a pipe: process start, password answers, dialog state,
 * desktop and viewer start and close, session end, host errors, file transfer, version and host
 * readiness. Most calls suspend and return nothing. checkComponentsExist and
 * checkAspiaComponentsExist are plain boolean queries. Most calls are keyed by a session or dialog
 * id string.
 */
package com.fenteno.rda.data.events

import com.fenteno.rda.data.enums.RdaState
import com.fenteno.rda.core.data.enums.connection.HostSessionMode
import com.fenteno.rda.data.enums.rms.RdaConnectType
import com.fenteno.rda.core.data.models.TransferredFile

interface RdaMessageFromPipeEventListener: RdaEventListener {
    suspend fun processStarted(sessionID:String)
    /**
     * Carries all that is needed to answer a connection: the password, the host address and port,
     * and the dialog and connection ids.
     */
    suspend fun messageToSendRdaGetAnswer(password:String, dialogId:String, hostAddress:String, hostPort:Int, connectionId:String)
    suspend fun messageToChangeRdaOutgoingDialogState(rdaSessionId:String, rdaState: RdaState)
    suspend fun messageToStartRemoteDesktop(rdaSessionId:String)
    /**
     * The duration is a whole number of seconds as an Int, while networkLoad is a Long with range
     * beyond Int.
     */
    suspend fun messageEndRdaSession(rdaSessionId:String, showDurationInSec:Int, networkLoad:Long)
    suspend fun messageToCloseRdaOutgoingDialog(rdaSessionId:String)
    suspend fun messageToUpdateRdaConnectState(rdaSessionId:String)
    suspend fun messageToCloseViewer(rdaSessionId:String)
    /**
     * Unlike the host error below, a pipe error carries a connect type rather than a session id.
     */
    suspend fun messageErrorConnectToPipe(rdaConnectType: RdaConnectType)
    suspend fun messageErrorConnectToHost(rdaSessionId: String)
    suspend fun messageAboutFileFromPipe(rdaSessionId: String, rdaFile: TransferredFile)
    suspend fun messageGetCurrentVersion(rdaVersion:String)
    suspend fun messageEndHostConnection(rdaSessionId: String)
    fun checkComponentsExist(): Boolean

    fun checkAspiaComponentsExist(): Boolean

    /**
     * Сообщение о том, что наш хост готов принимать подключения
     */
    suspend fun hostIsReady(hostSessionMode: HostSessionMode)
}
