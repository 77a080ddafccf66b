/*
 * Defines the data-layer operations for remote desktop sessions: registering event listeners,
 * connecting to the NoIp service and Centrifuge channels, sending messages, and starting,
 * accepting, stopping and closing sessions. It also manages recent sessions, statistics and user
 * info. Suspend members must be called from a coroutine, while plain members such as presence, the
 * existence checks and the setters can be called directly. Default parameter values declared here
 * apply to every implementation, because Kotlin forbids overriding functions from redeclaring
 * defaults.
 */
package com.fenteno.rda.core.data.repositories

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.rda.core.data.enums.RdaQueryStatus
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaRejectedType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.statistics.RdaSessionStatisticStatus
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.services.api.requests.StatisticsRequest
import com.fenteno.rda.core.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.core.data.services.api.responses.RouteResponse
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RegistrationData
import com.google.protobuf.ByteString

import kotlinx.coroutines.channels.Channel

interface IAnonymousRepository {
    fun registerRdaEventListener(listener: RdaEventListener)
    fun unregisterRdaEventListener(listener: RdaEventListener)
    val currentUserId: String
    fun createApiClient(url: String)
    fun connectToNoIpService(registrationData: RegistrationData)
    fun disconnectNoIpService()
    fun addSubscription(channel: String)
    suspend fun sendMessage(channel: String, message: ByteArray)
    /**
     * Not suspending and returns Unit, so the caller-supplied Boolean channel is the only typed
     * path for a result, and the caller must receive from it.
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
        infoCurrentUser: AgentRDAEntity,
        machineCodeHost: String,
    )
    fun getRdaVersion(): String
    fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean
    /**
     * timeLeftInSeconds follows two defaulted parameters, so a call that omits recipientId or
     * supportLineId must pass the remaining arguments by name.
     */
    suspend fun startRda(rdaType: RdaType, rdaQueryType: RdaQueryType, recipientId: String = "", supportLineId: String = "", timeLeftInSeconds: Long, code: String, password: String)
    /**
     * code and customName accept null; currentUserCode does not.
     */
    suspend fun startNewConnection(code: String?, customName: String?, currentUserCode: String)
    fun setRdaSessionStatisticData(
        recipientId: String,
        supportLineId: String,
        status: RdaSessionStatisticStatus?,
        resolution: String
    )
    /**
     * rdaSessionId has no default but comes after defaulted parameters, so name it in calls that
     * skip supportLineId, byUser or fromXmpp; rdaRejectedType is null unless given.
     */
    suspend fun stopRda(
        recipientId: String, supportLineId: String = "00000000-0000-0000-0000-000000000000",
        byUser: Boolean = false, fromXmpp: Boolean = false, rdaSessionId: String, rdaRejectedType: RdaRejectedType? = null
    )
    suspend fun closeRdaSession(recipientId: String, supportLineId: String, rdaSessionId: String)
    suspend fun stopRdaIncomingRequest(recipientId: String, supportLineId: String)
    /**
     * Fourteen parameters, nine of them Strings; a positional call that swaps two ids still
     * compiles, so call it with named arguments.
     */
    suspend fun rdaOutgoingAccept(
        rdaSessionID: String,
        hostId: String,
        routerAddress: String,
        routerPort: Int,
        agentClientID: String,
        agentXmppResourceID: String,
        agentSessionID: String,
        supportLineId: String,
        rdaQueryStatus: RdaQueryStatus,
        platformOS: IApplicationContext.OS,
        hostVersion: String,
        agentRDAEntity: AgentRDAEntity,
        urlPath: String,
        isSecure: Boolean
    )
    suspend fun acceptIncomingRda(dialogId: String, rdaEndpoint: List<NoIpEndpointEntity>)
    suspend fun addIncomingSessionInDialog(dialogId: String, rdaSessionId: String)
    suspend fun closeRemoteDesktop(recipientId: String, supportLineId: String, rdaSessionId: String)
    suspend fun sendCanConnectByPasswordRequest(channel: String, recipientId: String)
    suspend fun sendCanConnectByPasswordAnswer(queryId: String, recipientId: String)
    fun canConnectByPassword(value: Boolean)
    suspend fun sendWallpaperAnswer(recipientId: String, wallpaper: ByteString)
    suspend fun stopAllOutgoingConnectionsByCode()
    /**
     * Unlike stopAllOutgoingConnectionsByCode, this is not suspending, so it can run outside a
     * coroutine.
     */
    fun stopAllIncomingConnectionsByCode()
    suspend fun stopRdaByDialogId(dialogId: String)
    /**
     * Returns a nullable id; callers must handle null.
     */
    fun getActiveSessionRecipientIdByCode(code: String): String?
    fun checkExistActiveSession(recipientId: String): Boolean
    fun checkExistAnySession(): Boolean
    suspend fun sendUpdateInfoAboutUser(agentRDAEntity: AgentRDAEntity)
    fun updateHostUserInfo(recipientId: String, agentRDAEntity: AgentRDAEntity)
    suspend fun retryRdaConnect(dialogId: String)
    /**
     * customName may be null; recipientId and code may not.
     */
    fun setCustomName(recipientId: String, customName: String?, code: String)
}
