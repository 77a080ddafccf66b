/*
 * Declares the contract for anonymous remote desktop work: registering event listeners and
 * signaling channels, registering with and connecting to the NoIp service, starting, accepting and
 * stopping sessions, and querying or editing recent sessions. Suspend members must be called from
 * a coroutine; the others return without suspending.
 */
package com.fenteno.rda.data.repositories

import com.fenteno.desktop.base.data.enums.AppType
import com.fenteno.rda.data.enums.RdaQueryStatus
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaRejectedType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.RemoteAccessType
import com.fenteno.rda.data.enums.rms.RdaSessionStatisticStatus
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.data.services.api.responses.RouteResponse
import com.fenteno.rda.domain.centrifuge.channels.CentrifugeChannels
import com.fenteno.rda.domain.entites.AgentRDAEntity
import com.fenteno.rda.domain.entites.NoIpEndpointEntity
import com.fenteno.rda.domain.entites.RegistrationData
import com.google.protobuf.ByteString
import kotlinx.coroutines.channels.Channel

interface IAnonymousRepository {
    fun registerRdaEventListener(listener: RdaEventListener)
    fun unregisterRdaEventListener(listener: RdaEventListener)
    fun getCurrentUserId(): String
    fun createApiClient(url: String)
    /**
     * Takes RegistrationData, which in this interface only the suspend call registration returns.
     */
    fun connectToNoIpService(registrationData: RegistrationData)
    fun disconnectNoIpService()
    fun addSubscription(channel: String)
    suspend fun sendMessage(channel: String, message: ByteArray)
    /**
     * Returns nothing and does not suspend. Any answer reaches the caller through the supplied
     * Channel of Boolean, which the caller creates and receives from.
     */
    fun presence(recipientId: String, channel: Channel<Boolean>)
    suspend fun registration(connectAgentId: String): RegistrationData
    suspend fun getRecentSession(): List<RecentSessionResponse>
    suspend fun sendStatistics(statisticsRequest: StatisticsRequest)
    suspend fun startAnonymousRemoteConnection(machineHumanId: String): RouteResponse
    suspend fun deleteRecentSession(hostUserId: String)
    suspend fun editCustomName(hostUserId: String, newName: String)
    fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels)
    suspend fun rdaIncoming(
        recipientId: String,
        serviceId: String,
        rdaQueryType: RdaQueryType,
        password: String,
        remoteAccessType: RemoteAccessType,
        infoCurrentUser: AgentRDAEntity,
        machineCodeHost: String
    )

    fun getRdaVersion(): String
    fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean
    /**
     * recipientId and supportLineId have defaults but come before required parameters. A call that
     * omits them must pass timeLeftInSeconds and code by name.
     */
    suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "",
        timeLeftInSeconds: Long,
        code: String
    )

    suspend fun startByPassword(password: String, recipientId: String)
    suspend fun startViewer(
        recipientId: String,
        supportLineId: String,
        rdaQueryType: RdaQueryType,
        isExceedLimit: Boolean
    )

    suspend fun startNewConnection(code: String?, customName: String?, currentUserCode: String)
    fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    )

    /**
     * Kotlin forbids overriding implementations from redeclaring these defaults, so they apply to
     * every call made through the interface. byUser and fromXmpp default to false and
     * rdaRejectedType to null, so a minimal call names only recipientId and rdaSessionId.
     */
    suspend fun stopRda(
        recipientId: String,
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        byUser: Boolean = false,
        fromXmpp: Boolean = false,
        rdaSessionId: String,
        rdaRejectedType: RdaRejectedType? = null
    )

    suspend fun closeRdaSession(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String
    )

    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String)

    /**
     * All nineteen parameters are required, and many share the String or Int type. The compiler
     * cannot catch two such values passed in swapped order, so named arguments keep calls
     * readable.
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
        platformOS: AppType,
        osHostFullName: String,
        hostVersion: String,
        agentRDAEntity: AgentRDAEntity
    )

    suspend fun acceptIncomingRda(dialogId: String, rdaEndpoint: List<NoIpEndpointEntity>)
    suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String)
    suspend fun closeRemoteDesktop(
        recipientId: String,
        supportLineId: String,
        rdaSessionId: String
    )

    /**
     * The request is addressed by channel and the answer by queryId. The Boolean outcome is set
     * through the non-suspending canConnectByPassword.
     */
    suspend fun sendCanConnectByPasswordRequest(channel: String, recipientId: String)
    suspend fun sendCanConnectByPasswordAnswer(queryId: String, recipientId: String)
    fun canConnectByPassword(value: Boolean)
    suspend fun sendWallpaperAnswer(recipientId: String, wallpaper: ByteString)
    /**
     * The outgoing variant suspends but the incoming one does not, so only the incoming stop can
     * be called outside a coroutine.
     */
    suspend fun stopAllOutgoingConnectionsByCode()
    fun stopAllIncomingConnectionsByCode()
    suspend fun stopRdaByConnectedId(connectedId: String)
    /**
     * The result is nullable, so callers must handle the case where no recipient id matches the
     * code.
     */
    fun getActiveSessionRecipientIdByCode(code: String): String?
    fun checkExistActiveSession(recipientId: String): Boolean
    /**
     * Unlike checkExistRdaSession and checkExistActiveSession, this takes no key.
     */
    fun checkExistAnySession(): Boolean
    suspend fun sendUpdateInfoAboutUser(code: String)
    fun updateHostUserInfo(recipientId: String, agentRDAEntity: AgentRDAEntity)
    suspend fun retryRdaConnect(dialogId: String)
    fun setCustomName(recipientId: String, customName: String?, code: String)
}
