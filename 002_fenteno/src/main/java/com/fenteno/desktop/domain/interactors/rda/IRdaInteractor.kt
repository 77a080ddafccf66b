/*
 * Declares the operations the desktop app uses for RDA sessions: listener registration,
 * per-session lookups, starting, stopping, accepting and rejecting connections, password storage
 * and attempt counts, service control, and checks on installed components. Most calls that change
 * session state are suspending, so callers need a coroutine for them. The lookups and availability
 * checks are plain blocking functions. stopRdaAllConnections is a non-suspending exception among
 * the stopping calls.
 */
package com.fenteno.desktop.domain.interactors.rda

import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.PasswordAttemptsModel

interface IRdaInteractor {
    fun registerRdaEventListener(listener: RdaEventListener)
    fun unregisterRdaEventListener(listener: RdaEventListener)
    /**
     * The bySessionId flag defaults to false and selects how rdaSessionId is matched. The same
     * flag appears on the type, support line and entity lookups, but not on getRecipientName.
     */
    fun getRecipientId(rdaSessionId: String, bySessionId: Boolean = false): String
    fun getRecipientName(rdaSessionId: String): String
    fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean = false): RdaType
    fun getRdaSupportLineId(rdaSessionId: String, bySessionId: Boolean = false): String
    fun getRecipientEntity(rdaSessionId: String, bySessionId: Boolean = false): AgentEntity
    /**
     * Uses the same zero-filled supportLineId default as stopRda and checkExistRdaSession, so all
     * three receive an identical value when it is omitted. withAppointed defaults to false.
     */
    suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String = "",
        supportLineId: String = "00000000-0000-0000-0000-000000000000",
        withAppointed: Boolean = false
    )
    suspend fun retryRdaConnect(rdaSessionId: String)
    suspend fun stopRda(rdaType: RdaType, recipientId: String = "", supportLineId: String = "00000000-0000-0000-0000-000000000000")
    suspend fun shutDownAllRdaConnections()
    suspend fun waitingWhileAllConnectionsToEnd()
    suspend fun cancelRda(rdaSessionId: String)
    suspend fun stopRdaIncoming(rdaSessionId: String)
    fun stopRdaAllConnections()
    suspend fun acceptIncomingRda(rdaSessionId: String)
    suspend fun rejectIncomingRda(rdaSessionId: String)
    fun setUserId()
    suspend fun closeRdaOutgoingDialog(dialogId: String)
    fun checkExistRdaSession(recipientId: String, supportLineId: String = "00000000-0000-0000-0000-000000000000"): Boolean
    suspend fun checkAndCompleteRDASession(agentId: String, xmppResource: String)
    fun checkUserAvailableRdaConnectByPassword(userID: String)
    fun saveUserRdaPassword(connectionID: String, password: String)
    fun getUserRdaPasswordByConnectionID(userID: String): String
    /**
     * Suspends and reports its outcome as a Boolean. By contrast, changeServiceState and
     * checkServiceExist return nothing, so their results reach the caller only through other
     * means.
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean
    fun installRecordExtension(): String?
    suspend fun changeServiceState()
    suspend fun checkServiceExist()
    fun getIsExecuteBat(): Boolean
    fun hasRdaFiles(): Boolean
    fun hasAspiaFiles(): Boolean
    fun allowRdaAction(): Boolean
    suspend fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)
    suspend fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser)
    suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)
    /**
     * Takes the full list of attempt models for the cache. The two following calls take no
     * arguments and act on the implementation's own state.
     */
    suspend fun updateConnectionAttemptsInCache(newItems:List<PasswordAttemptsModel>)
    fun setConnectionAttemptsCountFromCache()
    fun clearWrongPasswordCountAttempts()
    fun openRdaViewer(
        recipientID: String,
        supportLineID: String,
        connectionOffer: ConnectionOffer
    )
    fun isRdaHostIsAvailable(): Boolean
    fun isEqualsMajorVersion(version: String): Boolean
    fun isNeedInstallXRecordExtension() : Boolean
    fun isUnattendedAccessSupported() : Boolean
    fun isRemoteDesktopComponentAvailable() : Boolean
    fun anonRdaForHostIsAvailable() : Boolean
    fun needCheckParts(): Boolean

}
