/*
 * Declares the operations the desktop app uses for RDA sessions: starting, retrying, accepting and
 * stopping them, event listener registration, password attempt bookkeeping, service state changes
 * and host capability checks. Session and dialog work is mostly suspending, while capability
 * checks and listener registration are plain calls. Sessions are addressed either by recipient and
 * support line ids or by a session or dialog id string.
 */
package com.fenteno.desktop.domain.domain.interactors.rda

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.entities.AgentRDAEntity

interface IRdaInteractor {
    fun getAgentForRda(): AgentRDAEntity

    fun registerRdaEventListener(listener: RdaEventListener)

    fun unregisterRdaEventListener(listener: RdaEventListener)

    fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean = false): RdaType

    /**
     * recipientId and supportLineId share their defaults with stopRda and checkExistRdaSession, so
     * calls that omit them pass identical values.
     */
    suspend fun startRda(rdaType: RdaType, rdaQueryType: RdaQueryType, recipientId: String = "", supportLineId: String = "00000000-0000-0000-0000-000000000000", withAppointed: Boolean = false)

    suspend fun retryRdaConnect(rdaSessionId: String)

    suspend fun stopRda(rdaType: RdaType, recipientId: String = "", supportLineId: String = "00000000-0000-0000-0000-000000000000")

    suspend fun shutDownAllRdaConnections()

    suspend fun waitingWhileAllConnectionsToEnd()

    /**
     * Unlike shutDownAllRdaConnections, this is not suspending, so it can be called outside a
     * coroutine.
     */
    fun stopRdaAllConnections()

    suspend fun acceptIncomingRda(dialogId: String)

    fun setUserId()

    suspend fun closeRdaOutgoingDialog(dialogId: String)

    fun checkExistRdaSession(recipientId: String, supportLineId: String = "00000000-0000-0000-0000-000000000000"): Boolean

    suspend fun checkAndCompleteRDASession(agentId: String, xmppResource: String)

    fun checkUserAvailableRdaConnectByPassword(userID: String)

    fun saveUserRdaPassword(connectionID: String, password: String)

    /**
     * The outcome is only a Boolean, so callers cannot tell why a state change did not happen.
     */
    suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean

    fun installRecordExtension(): String?

    suspend fun changeServiceState()

    suspend fun checkServiceExist()

    fun getIsExecuteBat(): Boolean

    fun hasRdaFiles(): Boolean

    fun allowRdaAction(): Boolean

    suspend fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser)

    suspend fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser)

    fun openRdaViewer(recipientID: String, supportLineID: String, connectionOffer: ConnectionOffer)

    /**
     * Only this cache update suspends; the attempt count reload and reset calls below are plain
     * calls.
     */
    suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>)

    fun setConnectionAttemptsCountFromCache()

    fun clearWrongPasswordCountAttempts()

    fun isRdaHostIsAvailable(): Boolean

    fun isEqualsMajorVersion(version: String): Boolean

    fun isNeedInstallXRecordExtension(): Boolean

    fun isUnattendedAccessSupported(): Boolean

    fun isRemoteDesktopComponentAvailable(): Boolean

    fun anonRdaForHostIsAvailable(): Boolean

    fun needCheckParts(): Boolean
}
