/*
 * Declares the contract for remote desktop access: starting, accepting, rejecting, stopping and
 * closing outgoing and incoming sessions, plus host lists, stored passwords, service state and
 * session statistics. Most calls that change session state are suspend functions, while most
 * lookups and checks are plain calls that return at once. Sessions are addressed in several ways:
 * by recipient and support line id pairs, by session or dialog ids, by a connected id or by an
 * XMPP resource. Several lookups take a bySessionId flag alongside the id string. Events are
 * delivered to RdaEventListener objects that callers register and later unregister.
 */
package com.fenteno.desktop.data.repositories.rda

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.desktop.domain.entities.EndpointEntity
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaSentFile
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.PasswordAttemptsModel

interface IRdaRepository {

    suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean
    )

    /**
     * Returns a non-null String, so an implementation with no matching session must return some
     * fallback value or throw rather than return null.
     */
    fun getRecipientId(
        rdaSessionId: String,
        bySessionId: Boolean,
    ): String

    fun getRecipientName(
        rdaSessionId: String,
    ): String

    fun getCurrentRdaType(
        rdaSessionId: String,
        bySessionId: Boolean,
    ): RdaType

    fun getRdaSupportLineId(rdaSessionId: String, bySessionId: Boolean): String

    /**
     * Non-null like getRecipientId, so a missing session cannot be signalled by null here.
     */
    fun getRecipientEntity(
        rdaSessionId: String,
        bySessionId: Boolean,
    ): AgentEntity

    /**
     * Only rdaType, rdaQueryType and timeLeftInSeconds are required, since recipientId and
     * supportLineId default to empty strings and withAppointed to false. Because timeLeftInSeconds
     * follows the defaulted parameters, it must be passed by name whenever those are skipped.
     */
    suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "",
        withAppointed: Boolean = false,
        timeLeftInSeconds: Long,
    )

    suspend fun retryRdaConnect(rdaSessionId: String)

    suspend fun stopRdaByConnectedId(connectedId: String)

    suspend fun stopRdaByRecipientId(recipientId: String)

    suspend fun cancelRda(rdaSessionId: String)

    suspend fun stopRdaIncoming(rdaSessionId: String)

    /**
     * Unlike stopAllOutgoingConnections below, this is not a suspend function, so it can be called
     * outside a coroutine.
     */
    fun stopRdaAllIncomingConnection()

    suspend fun stopAllOutgoingConnections()

    suspend fun acceptIncomingRda(dialogId: String)

    suspend fun rejectIncomingRda(rdaSessionId: String)

    /**
     * Pairs with unregisterRdaEventListener, which takes the same listener instance to remove it.
     */
    fun registerRdaEventListener(listener: RdaEventListener)

    fun unregisterRdaEventListener(listener: RdaEventListener)

    fun getRdaHosts(): List<EndpointEntity>

    fun getNewRdaHosts(): List<EndpointEntity>

    fun getRdaVersion(): String

    fun setUserId(userId: String)

    suspend fun closeRdaOutgoingDialog(dialogId: String)

    /**
     * Overloaded: this version matches on a recipient and support line pair, while the
     * one-argument version below matches on a single session or dialog id.
     */
    fun checkExistRdaSession(
        recipientId: String,
        supportLineId: String,
    ): Boolean

    fun checkExistRdaSession(sessionOrDialogId: String): Boolean

    fun checkExistAnySession(): Boolean

    fun getSessionByXmppResource(xmppRecipientResourceID: String): String

    fun checkUserAvailableRdaConnectByPassword(userID: String)

    fun getRdaAvailability(): Int

    suspend fun exceedLimit()

    /**
     * Not a suspend function, so it cannot suspend. All statistics arrive as separate arguments:
     * duration, fpsCount and colorDepth are Int, netSpeedCount is Long, and sent files are passed
     * as a list of RdaSentFile.
     */
    fun saveRdaStatistics(
        rdaSessionID: String,
        userHostId: String,
        userHostResource: String,
        userViewerID: String,
        userViewerResource: String,
        supportLineId: String,
        rdaHost: String,
        code: RdaSessionStatisticStatus,
        startSessionDate: String,
        duration: Int,
        fpsCount: Int,
        netSpeedCount: Long,
        resolution: String,
        colorDepth: Int,
        files: List<RdaSentFile>,
        viewerVersion: String,
        hostVersion: String
    )

    /**
     * Keyed by userID; getUserRdaPassword reads the value back by the same key and always returns
     * a non-null String.
     */
    fun saveUserRdaPassword(userID: String, password: String)

    fun getUserRdaPassword(userID: String): String

    fun getIsExecuteBat(): Boolean

    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean

    /**
     * This is the only nullable return type in the contract, so callers must handle a null result.
     */
    fun installRecordExtension(): String?

    suspend fun changeServiceState()

    suspend fun checkServiceExist()

    fun checkRdaComponentsExist(): Boolean

    fun checkAspiaComponentsExist(): Boolean

    fun checkAvailableIncomingConnection(): Boolean

    suspend fun setInfoRecipient(
        dialogId: String,
        recipientInfo: InfoAboutUser,
    )

    suspend fun setInfoCurrentUser(
        dialogId: String,
        currentUserInfo: InfoAboutUser,
    )

    fun openRdaViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer)

    suspend fun rdaIncoming(
        fromAgentId: String,
        fromResourceID: String,
        userId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        remoteAccessType: RemoteAccessType,
        titleForCursor: String,
    )

    suspend fun removeRdaSession(dialogId: String)

    /**
     * status is nullable, so callers may pass only a resolution without a status value.
     */
    fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String,
    )

    /**
     * Only recipientId and rdaSessionId are required. supportLineId has a fixed default id, byUser
     * and fromXmpp default to false, and rdaRejectedType defaults to null. rdaSessionId must be
     * named whenever earlier defaults are skipped.
     */
    suspend fun stopRda(
        recipientId: String,
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        byUser: Boolean = false,
        fromXmpp: Boolean = false,
        rdaSessionId: String,
        rdaRejectedType: RdaRejectedType? = null,
    )

    /**
     * Several String parameters sit next to each other, so named arguments keep values such as
     * hostId, accessPassword and routerAddress from being swapped without a compile error.
     */
    suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostPort: Int,
        hostId: String,
        accessPassword: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        caption: String,
        rdaQueryStatus: RdaQueryStatus,
        terminalSessionId: String,
        remoteAccessType: RemoteAccessType,
        queryType: RdaQueryType,
        osHost: AppType,
        hostVersion: String,
    )

    fun updateTreatmentInfo(recipientId: String, supportLineId: String, treatmentId: String)

    /**
     * rdaSessionId defaults to an empty string, the same as in closeRemoteDesktop below.
     */
    suspend fun closeRdaSession(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String = "",
    )

    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String)

    suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String)

    fun checkAvailableRdaConnectByPassword(userId: String)

    suspend fun closeRemoteDesktop(recipientId: String, supportLineId: String, rdaSessionId: String = "")

    suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)

    /**
     * This writer suspends, while setConnectionAttemptsCountFromCache and
     * clearWrongPasswordCountAttempts are plain calls.
     */
    suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>)

    fun setConnectionAttemptsCountFromCache()

    fun clearWrongPasswordCountAttempts()
}
