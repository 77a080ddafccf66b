/*
 * Manages remote desktop (RDA) sessions by passing each call to rdaRepository, adding existence
 * checks, availability timing and OS-based decisions on the way. It keeps no session state of its
 * own: session lookups, listeners, passwords and services all live in the repository, and the
 * environment comes from context. startRda checks for an existing session, converts the
 * availability into a time budget and then opens the viewer. shutDownAllRdaConnections and
 * waitingWhileAllConnectionsToEnd are meant to be called in that order, so that callers wait a
 * bounded time for sessions to close.
 */
package com.fenteno.desktop.domain.interactors.rda

import com.fenteno.desktop.base.data.enums.XdgSessionType
import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.base.ui.utils.OSContext.OS
import com.fenteno.desktop.base.utils.platform.linux.isXRecordPresent
import com.fenteno.desktop.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.rda.IRdaRepository
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.utils.ApplicationContext
import com.fenteno.desktop.utils.rdaHostIsAvailable
import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.RdaQueryType
import com.fenteno.rda.data.enums.RdaType
import com.fenteno.rda.data.enums.rms.RdaServiceAction
import com.fenteno.rda.data.events.RdaEventListener
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.services.PasswordAttemptsModel
import com.fenteno.rda.utils.equalsMajorVersion
import kotlinx.coroutines.delay
import java.io.File

/**
 * Интерактор для управления удаленными сессиями.
 * Может предоставлять возможность запускать функцию, останавливать работающую функцию.
 */
class RdaInteractor(
    private val context: ApplicationContext,
    private val rdaRepository: IRdaRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository
): IRdaInteractor {

    /**
     * The bySessionId flag is passed through unchanged, and the repository decides how to read
     * rdaSessionId with it.
     */
    override fun getRecipientId(rdaSessionId: String, bySessionId: Boolean): String =
        rdaRepository.getRecipientId(rdaSessionId, bySessionId)

    override fun getRecipientName(rdaSessionId: String): String =
        rdaRepository.getRecipientName(rdaSessionId)

    override fun getCurrentRdaType(rdaSessionId: String, bySessionId: Boolean): RdaType =
        rdaRepository.getCurrentRdaType(rdaSessionId, bySessionId)

    override fun getRdaSupportLineId(rdaSessionId: String, bySessionId: Boolean): String =
        rdaRepository.getRdaSupportLineId(rdaSessionId, bySessionId)

    override fun getRecipientEntity(rdaSessionId: String, bySessionId: Boolean): AgentEntity =
        rdaRepository.getRecipientEntity(rdaSessionId, bySessionId)

    /**
     * Returns at once if a session already exists for this recipient and support line, so a
     * repeated call does not start a second session or viewer.
     */
    override suspend fun startRda(
        rdaType: RdaType,
        rdaQueryType: RdaQueryType,
        recipientId: String,
        supportLineId: String,
        withAppointed: Boolean
    ) {
        // проверяем существует ли уже сессия
        if(rdaRepository.checkExistRdaSession(recipientId, supportLineId)) return
        // Availability is scaled by 60 before use, so an availability of 5 gives a timeRemaining
        // of 300, and an availability of 0 gives 0.
        val timeRemaining: Long = rdaRepository.getRdaAvailability() * 60L
        //запрашиваем время доступности чтобы понять нужно ли запускать запрос

        if(timeRemaining > 0L){
            //запускаем визард только при условии что времени хватает, при этом все в силе отсылаем время дальше.
            rdaRepository.startRda(
                rdaType,
                rdaQueryType,
                recipientId,
                supportLineId,
                withAppointed,
                timeRemaining
            )
        }

        // The viewer is opened even when startRda was skipped. The last flag tells it whether time
        // ran out: an availability of 0 gives timeRemaining 0 and the flag true.
        rdaRepository.startViewer(recipientId,supportLineId, rdaQueryType, (timeRemaining <= 0))
    }

    override suspend fun retryRdaConnect(rdaSessionId: String){
        rdaRepository.retryRdaConnect(rdaSessionId)
    }

    /**
     * Stops only an existing session. recipientId is passed as the rdaSessionId argument, so the
     * session is found by recipient and support line.
     */
    override suspend fun stopRda(rdaType: RdaType, recipientId: String, supportLineId: String) {
        if(rdaRepository.checkExistRdaSession(recipientId, supportLineId)) {
            rdaRepository.stopRda(
                rdaSessionId = recipientId,
                supportLineId = supportLineId,
                caseFinish = ""
            )
        }
    }

    /**
     * Both kinds of connection are stopped only if any session exists, incoming first and then
     * outgoing.
     */
    override suspend fun shutDownAllRdaConnections() {
        if(rdaRepository.checkExistAnySession()){
            //сначала останавливаем оба типа подключений
            rdaRepository.stopRdaAllIncomingConnection()
            rdaRepository.stopAllOutgoingConnections()
        }
    }

    /**
     * Polls every 300 ms. The counter is checked before each delay, so the loop sleeps at most six
     * times, about 1800 ms, and then returns quietly even if sessions are still open.
     */
    override suspend fun waitingWhileAllConnectionsToEnd() {
        val maxWaitingCount = 5
        var currentWaitingCount = 0
        while (true){
            //проверяем есть ли еще подключения и выходим только если подключения больше нет или мы исчерпали счет
            if(!rdaRepository.checkExistAnySession() || currentWaitingCount > maxWaitingCount) break
            delay(300L)
            currentWaitingCount++
        }
        return
    }

    /**
     * Uses the single-argument overload of checkExistRdaSession, so cancelling is a no-op for an
     * unknown session id.
     */
    override suspend fun cancelRda(rdaSessionId: String) {
        if(rdaRepository.checkExistRdaSession(rdaSessionId))
            rdaRepository.cancelRda(rdaSessionId)
    }

    override suspend fun stopRdaIncoming(rdaSessionId: String) {
        if(rdaRepository.checkExistRdaSession(rdaSessionId)) {
            rdaRepository.stopRdaIncoming(rdaSessionId)
        }
    }

    /**
     * Unlike shutDownAllRdaConnections, this stops only incoming connections and does not first
     * check that any session exists.
     */
    override fun stopRdaAllConnections() {
        rdaRepository.stopRdaAllIncomingConnection()
    }

    /**
     * There is no existence check here, unlike rejectIncomingRda, so the repository gets every id
     * it is given.
     */
    override suspend fun acceptIncomingRda(rdaSessionId: String) {
        rdaRepository.acceptIncomingRda(rdaSessionId)
    }

    override suspend fun rejectIncomingRda(rdaSessionId: String) {
        if(rdaRepository.checkExistRdaSession(rdaSessionId))
            rdaRepository.rejectIncomingRda(rdaSessionId)
        return
    }

    override fun registerRdaEventListener(listener: RdaEventListener) {
        return rdaRepository.registerRdaEventListener(listener)
    }

    override fun unregisterRdaEventListener(listener: RdaEventListener) {
        return rdaRepository.unregisterRdaEventListener(listener)
    }

    override suspend fun closeRdaOutgoingDialog(dialogId: String) {
        rdaRepository.closeRdaOutgoingDialog(dialogId)
    }

    override fun checkExistRdaSession(recipientId: String, supportLineId: String): Boolean =
        rdaRepository.checkExistRdaSession(recipientId, supportLineId)

    /**
     * A live session matching the XMPP resource is stopped by its connected id. Only when none
     * matches is the agent's RDA ended by recipient id, and only if the agent has no PC session
     * with RDA available. The agent is fetched in both cases.
     */
    override suspend fun checkAndCompleteRDASession(
        agentId: String,
        xmppResource: String
    ) {
        val connectedId = rdaRepository.getSessionByXmppResource(xmppResource)
        val agentEntity = agentRepository.getAgent(agentId)
        if (connectedId.isNotEmpty()) {
            rdaRepository.stopRdaByConnectedId(connectedId)
        } else if (!agentEntity.hasPCSessionWithAvailableRDA()) {
            rdaRepository.stopRdaByRecipientId(agentEntity.id)
        }
    }

    /**
     * Copies the current user's id into the RDA repository.
     */
    override fun setUserId() {
        val currentUser = currentUserRepository.getCurrentUser()
        rdaRepository.setUserId(currentUser.id)
    }

    override fun checkUserAvailableRdaConnectByPassword(userID: String) {
        rdaRepository.checkUserAvailableRdaConnectByPassword(userID)
    }

    /**
     * The connection id is first resolved to a recipient id with bySessionId false, and the
     * password is stored under that recipient id.
     */
    override fun saveUserRdaPassword(connectionID: String, password: String){
        val userID = rdaRepository.getRecipientId(connectionID, false)
        rdaRepository.saveUserRdaPassword(userID, password)
    }

    /**
     * Despite its name, userID is resolved exactly as saveUserRdaPassword resolves connectionID,
     * so a password saved for a connection is read back with the same key.
     */
    override fun getUserRdaPasswordByConnectionID(userID: String): String{
        val rdaUserId = rdaRepository.getRecipientId(userID, bySessionId = false)
        return rdaRepository.getUserRdaPassword(rdaUserId)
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

    override fun hasAspiaFiles(): Boolean {
        return rdaRepository.checkAspiaComponentsExist()
    }

    /**
     * Only WINDOWS, LINUX and MAC allow RDA actions; any other os value gives false.
     */
    override fun allowRdaAction(): Boolean {
        return context.os in arrayOf(
            OSContext.OS.WINDOWS,
            OSContext.OS.LINUX,
            OSContext.OS.MAC
        )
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
        return rdaRepository.openRdaViewer(recipientID, supportLineID, connectionOffer)
    }

    override suspend fun updateInfoRecipient(dialogId: String, recipientInfo: InfoAboutUser) {
        rdaRepository.updateInfoRecipient(dialogId, recipientInfo)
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
        return equalsMajorVersion(context.rdaActualVersion, version)
    }

    /**
     * Returns true only when all four conditions hold: the OS is Linux, the session type string
     * equals X11, XRecord is absent and the fly-dmrc file exists. For example, Linux under X11
     * without XRecord but without that file gives false.
     */
    override fun isNeedInstallXRecordExtension(): Boolean {
        //RDA требует наличия расширения XRecord для работы под Linux
        // Выполяем проверку, если дистрибутив Linux под X11
        if (
            context.os == OS.LINUX &&
            context.xdgSessionType == XdgSessionType.X11.toString() &&
            !isXRecordPresent()
        ) {
            val filePath = "/etc/X11/fly-dm/fly-dmrc"
            val fileFlyDmrc = File(filePath)
            if (fileFlyDmrc.exists()) {
                return true
            }
        }
        return false
    }

    override fun isUnattendedAccessSupported(): Boolean {
        return context.isUnattendedAccessAvailable()
    }

    /**
     * Windows is always true. On Linux the result is whatever isNeedInstallXRecordExtension
     * returns, and every other OS, including MAC, gives false.
     */
    override fun isRemoteDesktopComponentAvailable(): Boolean {
        return when (context.os) {
            OS.WINDOWS -> true
            OS.LINUX -> isNeedInstallXRecordExtension()
            else -> false
        }
    }

    /**
     * Both the host-availability check and the enableAnonRDA setting must be true.
     */
    override fun anonRdaForHostIsAvailable(): Boolean {
        return this.isRdaHostIsAvailable() &&
                context.enableAnonRDA
    }

    /**
     * Reports true only on Windows, and only when checkRdaComponentsExist finds the RDA components
     * missing; every other OS gives false.
     */
    override fun needCheckParts(): Boolean {
        if (context.os == OS.WINDOWS && !hasRdaFiles()) {
            return true
        }
        return false
    }
}
