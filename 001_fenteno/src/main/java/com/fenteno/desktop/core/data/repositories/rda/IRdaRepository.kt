/*
 * Declares the contract for remote desktop access: starting, accepting, retrying and stopping
 * outgoing and incoming sessions keyed by dialog, recipient, support line or session id. It also
 * covers storing per-user passwords and attempt counts, and checking and switching the local
 * service and its components. Callers receive events through listeners added by
 * registerRdaEventListener and removed by unregisterRdaEventListener. Methods marked suspend can
 * only be called from a coroutine or another suspend function.
 */
package com.fenteno.desktop.core.data.repositories.rda

import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel

interface IRdaRepository {
    suspend fun startViewer(recipientId: String, supportLineId: String, rdaQueryType: RdaQueryType, isExceedLimit: Boolean)
    fun getRecipientId(dialogId: String): String
    fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean): RdaType
    /**
     * timeLeftInSeconds has no default yet follows defaulted parameters. A call that skips
     * recipientId, supportLineId or withAppointed must therefore name it, as in startRda(type,
     * queryType, timeLeftInSeconds = 30).
     */
    suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "",
        withAppointed: Boolean = false,
        timeLeftInSeconds: Long
    )
    suspend fun retryRdaConnect(rdaSessionId: String)
    fun stopRdaAllIncomingConnection()
    suspend fun stopRdaByDialogId(connectedId: String)
    suspend fun stopRdaByRecipientId(recipientId: String)
    suspend fun stopAllOutgoingConnections()
    suspend fun acceptIncomingRda(dialogId: String)
    fun registerRdaEventListener(listener: RdaEventListener)
    fun unregisterRdaEventListener(listener: RdaEventListener)
    fun getRdaHosts(): List<EndpointEntity>
    fun getRdaVersion(): String
    fun setUserId(userId: String)
    suspend fun closeRdaOutgoingDialog(dialogId: String)
    fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean
    fun checkExistAnySession(): Boolean
    fun getDialogIdByRecipientXmppResource(xmppRecipientResourceID: String): String
    fun checkUserAvailableRdaConnectByPassword(userID: String)
    fun getRdaAvailability(): Int
    suspend fun exceedLimit()
    fun saveUserRdaPassword(userID: String, password: String)
    fun getUserRdaPassword(userID: String): String
    fun getIsExecuteBat(): Boolean
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean
    /**
     * The nullable result means callers must handle the case where no string comes back.
     */
    fun installRecordExtension(): String?
    suspend fun changeServiceState()
    suspend fun checkServiceExist()
    fun checkRdaComponentsExist(): Boolean
    fun checkAvailableIncomingConnection(): Boolean
    suspend fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)
    suspend fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser)
    fun openRdaViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer)
    suspend fun rdaIncoming(
        fromAgentId: String,
        fromResourceID: String,
        userId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        titleForCursor: String
    )

    suspend fun removeRdaSession(dialogId: String)
    /**
     * status accepts null, so a caller can pass a resolution without any status value.
     */
    fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    )
    /**
     * Kotlin does not let an override restate these defaults, so they apply to every
     * implementation. rdaSessionId has none, so calls that skip supportLineId, byUser or fromXmpp
     * must pass it by name.
     */
    suspend fun stopRda(
        recipientId: String,
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        byUser: Boolean = false,
        fromXmpp: Boolean = false,
        rdaSessionId: String,
        rdaRejectedType: RdaRejectedType? = null
    )
    /**
     * Takes the connection details for an accepted outgoing session: router address, port, URL
     * path and secure flag, the agent's client, XMPP resource and session ids, the query status,
     * and the host's OS and version.
     */
    suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostId: String,
        routerAddress: String,
        routerPort: Int,
        urlPath: String,
        isSecure: Boolean,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        rdaQueryStatus: RdaQueryStatus,
        osHost: IApplicationContext.OS,
        hostVersion: String
    )
    fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String)
    /**
     * rdaSessionId may be left out; closeRemoteDesktop declares the same default.
     */
    suspend fun closeRdaSession(recipientId: String, supportLineId: String, rdaSessionId: String = "")
    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String)
    suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String)
    fun checkAvailableRdaConnectByPassword(userId: String)
    suspend fun closeRemoteDesktop(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String = ""
    )
    /**
     * Takes the full list of PasswordAttemptsModel items and is a suspend call, unlike the two
     * attempt-count methods after it.
     */
    suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>)
    fun setConnectionAttemptsCountFromCache()
    fun clearWrongPasswordCountAttempts()
}
