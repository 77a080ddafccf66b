/*
 * Coordinates remote desktop access (RDA) sessions for the desktop client. Most calls pass
 * straight to the RDA repository, but this class adds its own decisions: whether to start a
 * session, how long it may run, when to tear sessions down, and which platforms can host the
 * component. Starting checks for an existing session, starts one only when availability is
 * positive, and opens the viewer in either case. Shutdown is split into stopping every session and
 * a bounded polling wait for them to end. Platform checks read the application context and, on
 * Linux X11, the X Record state and a display manager config file.
 */
package com.fenteno.desktop.domain.domain.interactors.rda

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.context.enums.XdgSessionType
import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.domain.utils.rdaHostIsAvailable
import com.fenteno.desktop.keyhook.jnativehook.utils.platform.linux.isXRecordPresent
import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.RdaQueryType
import com.fenteno.rda.core.data.enums.RdaType
import com.fenteno.rda.core.data.enums.service.RdaServiceAction
import com.fenteno.rda.core.data.events.RdaEventListener
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.repositories.IAgentForRdaRepository
import com.fenteno.rda.core.data.services.model.PasswordAttemptsModel
import com.fenteno.rda.core.utils.equalsMajorVersion
import com.fenteno.rda.entities.AgentRDAEntity
import kotlinx.coroutines.delay
import java.io.File
import javax.inject.Inject

/**
 * Agent lookups go through two repositories: agentForRda supplies the entity for RDA, and
 * agentRepository resolves agents by id when completing sessions.
 */
class RdaInteractor @Inject constructor(
    private val context: IApplicationContext,
    private val rdaRepository: IRdaRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentForRda: IAgentForRdaRepository,
    private val agentRepository: IAgentRepository,
) : IRdaInteractor {
    override fun getAgentForRda(): AgentRDAEntity {
        return agentForRda.getAgentForRda()
    }

    override fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean): RdaType {
        return rdaRepository.getCurrentRdaType(rdaSessionId, bySessionId)
    }

    override fun isUnattendedAccessSupported() = context.isUnattendedAccessAvailable()

    override suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean,
    ) {
        // A duplicate start for the same recipient and support line returns here, so neither a new
        // session nor a viewer is opened.
        if (rdaRepository.checkExistRdaSession(recipientId, supportLineId)) {
            return
        }
        // Multiplies the repository's availability value by 60. For example, 5 gives 300. A zero
        // or negative value skips startRda below.
        val timeRemaining = 60L * rdaRepository.getRdaAvailability()
        if (timeRemaining > 0)
            rdaRepository.startRda(
                rdaType,
                rdaQueryType,
                recipientId,
                supportLineId,
                withAppointed,
                timeRemaining
            )
        // The viewer opens whether or not a session was started. The last argument is true exactly
        // when the computed time was zero or negative.
        rdaRepository.startViewer(
            recipientId,
            supportLineId,
            rdaQueryType,
            timeRemaining <= 0
        )
    }

    override suspend fun retryRdaConnect(rdaSessionId: String) {
        rdaRepository.retryRdaConnect(rdaSessionId)
    }

    override suspend fun stopRda(rdaType: RdaType, recipientId: String, supportLineId: String) {
        if (rdaRepository.checkExistRdaSession(recipientId, supportLineId)) {
            // The session is stopped with an empty session id. When no matching session exists,
            // nothing happens.
            rdaRepository.stopRda(recipientId, supportLineId,
                rdaSessionId = ""
            )
        }
    }

    override suspend fun shutDownAllRdaConnections() {
        // Both incoming and outgoing connections are stopped, but only when the repository reports
        // at least one session.
        if (rdaRepository.checkExistAnySession()) {
            rdaRepository.stopRdaAllIncomingConnection()
            rdaRepository.stopAllOutgoingConnections()
        }
    }

    override suspend fun waitingWhileAllConnectionsToEnd() {
        val maxWaitingCount = 5
        var currentWaitingCount = 0
        // The count is checked from 0 through 5 inclusive, so there are at most six 300 ms delays
        // (1800 ms). After that the method returns even if sessions still exist.
        while (rdaRepository.checkExistAnySession() && currentWaitingCount <= maxWaitingCount) {
            delay(300)
            currentWaitingCount += 1
        }
    }

    /**
     * Stops only incoming connections, unlike shutDownAllRdaConnections, which also stops outgoing
     * ones.
     */
    override fun stopRdaAllConnections() {
        return rdaRepository.stopRdaAllIncomingConnection()
    }

    override suspend fun acceptIncomingRda(dialogId: String) {
        rdaRepository.acceptIncomingRda(dialogId)
    }

    override fun registerRdaEventListener(listener: RdaEventListener) {
        rdaRepository.registerRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        rdaRepository.unregisterRdaEventListener(listener)
    }

    override suspend fun closeRdaOutgoingDialog(dialogId: String) {
        rdaRepository.closeRdaOutgoingDialog(dialogId)
    }

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean {
        return rdaRepository.checkExistRdaSession(recipientId, supportLineId)
    }

    override suspend fun checkAndCompleteRDASession(agentId: String, xmppResource: String) {
        val dialogId: String = rdaRepository.getDialogIdByRecipientXmppResource(xmppResource)
        // The agent is fetched even when a dialog id is found and the agent is not used.
        val agentEntity = agentRepository.getAgent(agentId)
        // A dialog matched by XMPP resource takes priority. The agent's PC-session check runs only
        // when that lookup gives an empty id. If the dialog id is empty and the agent still has
        // such a session, nothing is stopped.
        when {
            dialogId.isNotEmpty() -> {
                rdaRepository.stopRdaByDialogId(dialogId)
            }

            !agentEntity.hasPCSessionWithAvailableRDA() -> {
                rdaRepository.stopRdaByRecipientId(agentEntity.id)
            }
        }
    }

    override fun setUserId() {
        // Relies on a current user being available, since its id is handed to the repository.
        val currentUser = currentUserRepository.getCurrentUser()
        rdaRepository.setUserId(currentUser.id)
    }

    override fun checkUserAvailableRdaConnectByPassword(userID: String) {
        rdaRepository.checkUserAvailableRdaConnectByPassword(userID)
    }

    override fun saveUserRdaPassword(connectionID: String, password: String) {
        // The password is stored against the recipient id resolved from the connection id, not
        // against the connection id itself.
        val recipientId = rdaRepository.getRecipientId(connectionID)
        rdaRepository.saveUserRdaPassword(recipientId, password)
    }

    override suspend fun attemptToChangeServiceState(rdaServiceAction: RdaServiceAction): Boolean {
        return rdaRepository.attemptToChangeServiceState(rdaServiceAction)
    }

    override fun installRecordExtension(): String? {
        return rdaRepository.installRecordExtension()
    }

    override suspend fun changeServiceState() {
        rdaRepository.changeServiceState()
    }

    override fun getIsExecuteBat(): Boolean {
        return rdaRepository.getIsExecuteBat()
    }

    override suspend fun checkServiceExist() {
        rdaRepository.checkServiceExist()
    }

    override fun hasRdaFiles(): Boolean {
        return rdaRepository.checkRdaComponentsExist()
    }

    override fun allowRdaAction(): Boolean {
        // Any OS value outside these three makes RDA actions disallowed.
        val oss = arrayOf(OS.WINDOWS, OS.LINUX, OS.MAC)
        return oss.contains(context.os)
    }

    override suspend fun setInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        rdaRepository.setInfoRecipient(dialogId, recipientInfo)
    }

    override suspend fun setInfoCurrentUser(dialogId: String, currentUserInfo: InfoAboutUser) {
        rdaRepository.setInfoCurrentUser(dialogId, currentUserInfo)
    }

    override fun openRdaViewer(
        recipientID: String,
        supportLineID: String,
        connectionOffer: ConnectionOffer
    ) {
        rdaRepository.openRdaViewer(recipientID, supportLineID, connectionOffer)
    }

    override suspend fun updateConnectionAttemptsInCache(newItems: List<PasswordAttemptsModel>) {
        rdaRepository.updateConnectionAttemptsInCache(newItems)
    }

    override fun setConnectionAttemptsCountFromCache() {
        rdaRepository.setConnectionAttemptsCountFromCache()
    }

    override fun clearWrongPasswordCountAttempts() {
        rdaRepository.clearWrongPasswordCountAttempts()
    }

    override fun isRdaHostIsAvailable(): Boolean {
        return rdaHostIsAvailable(context)
    }

    override fun isEqualsMajorVersion(version: String): Boolean {
        // Compares the context's actual RDA version with the given version through
        // equalsMajorVersion.
        return equalsMajorVersion(context.rdaActualVersion, version)
    }

    override fun isNeedInstallXRecordExtension(): Boolean {
        // All three conditions must hold (Linux, an X11 session, X Record absent) before the file
        // check runs. Otherwise the method returns false.
        if (context.os == OS.LINUX &&
            context.xdgSessionType == XdgSessionType.X11.toString() &&
            !isXRecordPresent()) {
            //If Fly-dm found.
            val filePath = "/etc/X11/fly-dm/fly-dmrc"
            val fileFlyDmrc = File(filePath)
            // The fly-dm config file is the final condition. Without it the method returns false
            // even when X Record is missing.
            if (fileFlyDmrc.exists()) {
                return true
            }
        }
        return false
    }

    override fun isRemoteDesktopComponentAvailable(): Boolean {
        // Windows is always true. Linux returns the result of isNeedInstallXRecordExtension. Every
        // other OS, including Mac, returns false.
        return when (context.os) {
            OS.WINDOWS -> true
            OS.LINUX -> isNeedInstallXRecordExtension()
            else -> false
        }
    }

    /**
     * Anonymous RDA needs both the host check and the context's enableAnonRDA flag. The flag is
     * read only when the host is available.
     */
    override fun anonRdaForHostIsAvailable() = isRdaHostIsAvailable() && context.enableAnonRDA

    override fun needCheckParts(): Boolean {
        return when {
            // Parts need checking only on Windows when the repository reports missing RDA
            // components. Every other case returns false.
            context.os == OS.WINDOWS && !hasRdaFiles() -> true
            else -> false
        }
    }
}
