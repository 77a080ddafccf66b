/*
 * Contract for code-based remote desktop sessions. registration returns the RegistrationData that
 * connect requires, so it must be called first. Other members cover listener registration, recent
 * sessions, starting, retrying, accepting and stopping sessions, and reactions to presence,
 * connection state and error codes from centrifuge.
 */
package com.fenteno.rda.domain.interactors

import com.fenteno.rda.core.data.enums.CentrifugeConnectionState
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.services.centrifuge.CentrifugeChannels
import com.fenteno.rda.domain.interfaces.CentrifugeConnectStateListener
import com.fenteno.rda.entities.AgentRDAEntity
import com.fenteno.rda.entities.NoIpEndpointEntity
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import com.fenteno.rda.entities.RegistrationData
import unnamed.RemoteAccessMessageOuterClass.WallPaperAnswer

interface IAnonymousInteractor {
    /**
     * Has the same element type as the endpoint list that
     * ICentrifugeInteractor.handleRdaGetAnswerMessage takes.
     */
    val rdaEndpoint: List<NoIpEndpointEntity>

    fun addEventListener(listener: CentrifugeConnectStateListener)
    fun removeEventListener(listener: CentrifugeConnectStateListener)

    fun registerRdaEventListener(listener: RdaEventListener)
    fun unregisterRdaEventListener(listener: RdaEventListener)

    val currentUserId: String

    /**
     * Takes the same url and agent-id pair as ICentrifugeController.connect.
     */
    suspend fun registration(url: String, connectAgentId: String): RegistrationData
    /**
     * Returns String?, unlike the non-null String from ICentrifugeController.connect.
     */
    suspend fun connect(registrationData: RegistrationData): String?
    suspend fun disconnect()
    suspend fun getRecentSession(): List<RdaByCodeSessionEntity>
    /**
     * Recent sessions are addressed by hostUserId in both delete and rename.
     */
    suspend fun deleteRecentSession(hostUserId: String)
    suspend fun editCustomName(hostUserId: String, newName: String)
    fun initCentrifugeChannels(centrifugeChannels: CentrifugeChannels)
    suspend fun handleReceivedPresence(id: String, isOnline: Boolean)
    suspend fun handleConnectionStateChange(state: CentrifugeConnectionState)
    /**
     * errorCode is nullable, so implementations must handle a missing code.
     */
    suspend fun handleReceivedError(errorCode: Int?)
    /**
     * The result is nullable and must be checked before calling checkAvailableUser, which needs a
     * non-null id.
     */
    suspend fun getRecipientId(code: String): String?
    suspend fun checkAvailableUser(recipientId: String): Boolean
    /**
     * This overload requires a code and returns a String; password may be null.
     */
    suspend fun startNewConnection(rdaType: RdaType, rdaQueryType: RdaQueryType, code: String, currentUserCode: String, customName: String?, password: String?): String
    /**
     * This overload accepts a null code and returns nothing.
     */
    suspend fun startNewConnection(code: String?, customName: String?, currentUserCode: String)
    /**
     * Unlike startNewConnection, password is non-null here.
     */
    suspend fun retryRdaConnection(recipientId: String, rdaType: RdaType, rdaQueryType: RdaQueryType, machineCode: String, currentUserCode: String, customName: String?, password: String)

    suspend fun acceptIncomingRda(dialogId: String)

    suspend fun sendCanConnectByPasswordRequest(code: String)
    suspend fun handleWallPaperAnswer(wallpaperAnswer: WallPaperAnswer, recipientId: String)
    /**
     * Only the outgoing variant suspends; stopAllIncomingConnectionsByCode is a plain call.
     */
    suspend fun stopAllOutgoingConnectionsByCode()
    fun stopAllIncomingConnectionsByCode()
    suspend fun stopRdaByDialogId(dialogId: String)
    fun getActiveSessionRecipientIdByCode(code: String): String?
    fun checkExistActiveSession(recipientId: String): Boolean
    fun checkExistAnySession(): Boolean
    suspend fun sendUpdateUserInfo(currentAgent: AgentRDAEntity)
}
